/*
 * Holds six string figures, each defaulting to empty so the class builds without arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopKeyItem(
    var count: String = "",
    var rate: String = "",
    var badReplyRate: String = "",
    var noReply: String = "",
    var goodRate: String = "",
    var goodRateRate: String = ""
)
