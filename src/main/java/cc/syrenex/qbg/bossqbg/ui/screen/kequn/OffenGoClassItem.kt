/*
 * Groups ItemOffenGo entries under one class name, with a shop count set separately from the list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class OffenGoClassItem(val list: ArrayList<ItemOffenGo> = arrayListOf(),
                            var className: String = "",
                            var shopCount: Int = 0,) {
}
