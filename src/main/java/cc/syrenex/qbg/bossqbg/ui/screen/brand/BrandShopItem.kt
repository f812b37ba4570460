/*
 * Pairs two string fields, cityNum and shopNum, in a mutable data class.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class BrandShopItem(var cityNum: String ="",var shopNum: String ="")
