/*
 * Holds one page of ItemOffenGo entries with totalPage and count, empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class OffenGo(
    val list: ArrayList<ItemOffenGo> = arrayListOf(),
    var totalPage: Int = 0,
    var count: Int = 0) {

}
