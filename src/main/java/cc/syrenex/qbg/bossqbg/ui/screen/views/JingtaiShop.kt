/*
 * Holds a shop name with two star fields kept as plain strings, each defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class JingtaiShop(
    var shopName: String = "",
    var compareStar: String = "",
    var thisShopStar: String = ""
)
