/*
 * Holds a date span, four ShopKeysRateResponItem summaries and a list of Reply entries.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

/**
 * Every field has a non-null default, so nested items can be read without null checks before
 * anything is assigned.
 */
data class ShopKeysRateRespon(
    var statDate: String = "",
    var endDate: String= "",
    var totalComment: ShopKeysRateResponItem = ShopKeysRateResponItem(),
    var good: ShopKeysRateResponItem = ShopKeysRateResponItem(),
    var bad: ShopKeysRateResponItem = ShopKeysRateResponItem(),
    var goodRate: ShopKeysRateResponItem = ShopKeysRateResponItem(),
    var reply: ArrayList<Reply> = arrayListOf(),
)
