/*
 * Groups the comment and waimai strings with a BadReply; defaults allow no-argument construction.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class GoodRateResponBean(
    var comment: String = "",
    var waimai: String = "",
    var badReply: BadReply = BadReply()
)
