/*
 * Holds a shop name with a float score, both defaulting to empty values.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class Sdh(var score: Float = 0f,var shopName : String = "")
