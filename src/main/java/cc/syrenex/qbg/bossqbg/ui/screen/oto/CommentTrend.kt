/*
 * Mutable holder for comment trend chart data: direction labels, nested float value lists, day
 * labels, a max, and total, good and bad counts.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class CommentTrend (
    var direction : ArrayList<String> = ArrayList(),
    var numbers : ArrayList<ArrayList<Float>> = ArrayList(),
    var days : ArrayList<String> = ArrayList(),
    var max : Int = 0,
    var totalNum : Int = 0,
    var goodNum : Int = 0,
    var badNum : Int = 0
)
