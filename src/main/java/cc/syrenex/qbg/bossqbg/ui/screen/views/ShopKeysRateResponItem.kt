/*
 * Holds four mutable string fields that default to empty, so the class can be built with no
 * arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopKeysRateResponItem(
    var rate: String = "",
    var count: String = "",
    var replyRate: String = "",//回复率
    var noReplyNum: String = "",
)
