/*
 * Bundles four mutable Item lists, each defaulting to an empty list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

data class BackLoss (
    var shopNameSort: ArrayList<Item> = arrayListOf(),
    var perSort: ArrayList<Item> = arrayListOf(),
    var backLossPeopleSort: ArrayList<Item> = arrayListOf(),
    var profitLossSort: ArrayList<Item> = arrayListOf()
)
