/*
 * Defaults to page 1, sort 1 and type "tuan", with month and city empty and marketId at -1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

/**
 * As a data class, its equals, hashCode and copy cover only these six constructor fields.
 */
data class TuanPanleReq(
    var pageNo:Int = 1,
    var sort:Int = 1,
    var type:String = "tuan",
    /* 设置默认是他，但是要根据传参而改变 */
    var month: String ="",
    var marketId: Int = -1/* 替换成自己选择的id */,
    var city: String = "",
):BaseReq()
