/*
 * Holds a shop name, count, good rate and star, all kept as strings and empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class KileMikTraceItem(
    var shopName: String = "",
    var count: String = "",
    var goodRate: String = "",
    var star: String = ""
)
