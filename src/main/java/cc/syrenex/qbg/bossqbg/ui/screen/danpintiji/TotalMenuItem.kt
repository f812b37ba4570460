/*
 * Mutable row holding a dishes string and three integer tallies, all zero by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

data class TotalMenuItem(var dishes: String = "", var good: Int = 0, var bad: Int = 0, var newAdd: Int = 0)
