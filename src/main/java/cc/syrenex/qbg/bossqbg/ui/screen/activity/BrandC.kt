/*
 * Brand entry that pairs a name and code with float shop and total counts.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class BrandC(var brandName: String = "", var brandCode: String = "", var shopCount: Float = 0F, var count: Float = 0F)
