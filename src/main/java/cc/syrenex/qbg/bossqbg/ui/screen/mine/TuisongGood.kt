/*
 * Holds count, max and shopName, all as strings; count here is text, unlike the Int count in
 * TuisongBack.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class TuisongGood(
    var count: String = "",
    var max: String = "",
    var shopName: String = ""
)
