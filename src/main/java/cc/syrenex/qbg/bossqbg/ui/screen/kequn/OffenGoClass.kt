/*
 * Holds a page of OffenGoClassItem groups and the total page count.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class OffenGoClass(val list: ArrayList<OffenGoClassItem> = arrayListOf(),
                        var totalPage: Int = 0) {
}
