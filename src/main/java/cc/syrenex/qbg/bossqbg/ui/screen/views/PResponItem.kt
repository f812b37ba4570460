/*
 * Mutable data row of string fields and a float star, all defaulted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class  PResponItem(
        var  pid: String = "",
        var shopName:String = "",
        var star:Float = 0.0f,
        var goodRate:String="",
        var hotFoodCount:String="",
)
