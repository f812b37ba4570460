/*
 * Holds one named group of Item entries, with English and Chinese names.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class Bitem(
        /**英文名*/
        var nameEn: String = "",
        /**中文名*/
        var nameZh: String = "",
        /**各项列表*/
        var list: ArrayList<Item> = ArrayList()
)
