/*
 * Splits ItemItemResponBean entries into separate add and subtract lists, each starting empty, and
 * ItemResponBean embeds it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ListData(
    var add: ArrayList<ItemItemResponBean> = ArrayList(),
    var subtract: ArrayList<ItemItemResponBean> = ArrayList()
)
