/*
 * Mutable row holding a shop, keyword and two integer counts.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

data class  WeiboTijiItem(
    var shop:String="",
    var keyWord: String="",
    var tiCount: Int =0,
    var newAdd:Int =0

)
