/*
 * Holds one record of text fields, three of them paired with a sort-prefixed twin, plus three
 * flags.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

/**
 * Every property is a var with a default, so an Item can be built with no arguments and filled in
 * later.
 */
data class Item(
    var shopName:String = "",
    var per:String = "",
    var sortPer:String = "",
    var pid:String = "",
    var backLossPeople:String = "",
    var sortBackLossPeople:String = "",
    var profitLoss:String = "",
    var sortProfitLoss:String = "",
    var b1:Boolean = false,
    var b2:Boolean = false,
    var b3:Boolean = false
)
