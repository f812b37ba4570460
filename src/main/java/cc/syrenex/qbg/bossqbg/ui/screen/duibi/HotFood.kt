/*
 * Holds a list of shop names and a list of Food entries, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class HotFood(var shopNames: ArrayList<String> = arrayListOf(), var list: ArrayList<Food> = arrayListOf())
