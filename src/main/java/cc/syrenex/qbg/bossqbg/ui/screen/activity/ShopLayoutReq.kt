package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

/**
 * 城市布局-门店列表
 */
data class ShopLayoutReq(
    var focusShop:String = ""
):BaseReq()
