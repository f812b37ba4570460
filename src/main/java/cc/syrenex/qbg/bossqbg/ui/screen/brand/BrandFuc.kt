/*
 * Mutable data class pairing two brand name strings, compared by value.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class BrandFuc(var brandZh: String ="", var brandEn: String =""
)
