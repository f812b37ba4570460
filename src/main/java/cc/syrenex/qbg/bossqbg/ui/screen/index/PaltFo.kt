/*
 * Pairs a source label with bad and good floats, defaulting to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class PaltFo(var source: String = "", var bad: Float = 0F, var good: Float = 0F)
