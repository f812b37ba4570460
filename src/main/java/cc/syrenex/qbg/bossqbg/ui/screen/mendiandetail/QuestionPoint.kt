/*
 * Mutable point whose x defaults to 0.2 and y to 0 when omitted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class QuestionPoint(
    var x: Float=0.2F,
    var y: Float=0F
)
