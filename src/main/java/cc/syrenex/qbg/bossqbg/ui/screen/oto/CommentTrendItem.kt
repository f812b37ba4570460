/*
 * Holds one time point's comment counts as strings, plus integer rates for total, good and bad
 * comments and a quest flag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class CommentTrendItem(
    var time : String = "",
    var totalCommentCount : String = "",
    var goodCount : String = "",
    var badCount : String = "",
    var totalCountRate : Int = 0,
    var goodCountRate : Int = 0,
    var badCountRate : Int = 0,
    var quest : Boolean = false

)
