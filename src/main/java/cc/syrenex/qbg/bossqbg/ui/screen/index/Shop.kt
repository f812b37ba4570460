/*
 * Mutable shop name and rate, both strings defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class Shop(
    var shopName: String = "",
    var rate: String = ""
)
