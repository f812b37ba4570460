/*
 * Pairs a shop name with a count kept as text; both default to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class ShopB(
    var shopName: String = "",
    var count: String = ""
) {}
