/*
 * Pairs a source's English and Chinese names with a count and float rate.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class SourceThan(var sourceEn: String = "" ,var sourceZh: String = "" , var count: Int = 0 ,var rate :Float = 0f)
