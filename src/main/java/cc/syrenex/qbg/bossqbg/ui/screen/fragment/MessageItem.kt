/*
 * Brand code and name with two counts, each defaulting to empty or zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class MessageItem (
    var brandCode: String="",
    var brandName: String="",
    var o2oCount: String="",
    var waimaiCount: Int = 0
)
