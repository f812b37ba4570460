/*
 * Pairs a list of selected Item entries with a NoSelect value, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class Bean(
    var selected: ArrayList<Item> = ArrayList(),
    var noSelected: NoSelect = NoSelect()
)
