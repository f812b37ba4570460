/*
 * Brand entry holding a name, a logo string and a float score.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class BrandD(var brandName: String = "", var logo: String = "", var score: Float = 0F)
