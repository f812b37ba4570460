/*
 * Mutable data holder: string summary fields plus a list of PResponItem rows, all defaulting
 * empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class PRespon(
    var compareShopCount: String = "",
    var goodRate: String = "",
    var foodRate: String = "",
    var goodText: String = "",
    var foodText: String = "",
    var date: String = "",
    var list: ArrayList<PResponItem> = ArrayList<PResponItem>()
)
