/*
 * Pairs an average string with an item list for each of two channels, plus a DazhongS; every field
 * defaults to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopStarsRespon(
    var o2oavg:String = "",
    var waimaiavg:String = "",
    var o2o:ArrayList<ShopStarItem> = arrayListOf(),
    var waimai:ArrayList<ShopStarItem> = arrayListOf(),
    var dianping: DazhongS = DazhongS()
)
