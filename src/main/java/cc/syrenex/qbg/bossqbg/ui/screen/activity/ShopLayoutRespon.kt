package cc.syrenex.qbg.bossqbg.ui.screen.activity

/**
 * 城市布局
 */
data class ShopLayoutRespon(
    var cityName:String = "",
    var cityCode:String = "",
    var selfCount:String = "",
    var foucsCount:String = ""
)
