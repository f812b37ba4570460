/*
 * Holds three string fields for one shop row, each empty unless set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class Shop3raceItem(
    var shopName:String = "",
    var compareShop:String = "",
    var slefShop:String ="",
){}
