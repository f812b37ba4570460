/*
 * Pairs one brand shop with a list of its hot food names.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class ShopArea(var shop: BrandShopItem = BrandShopItem(),var hotFood:ArrayList<String> = ArrayList())
