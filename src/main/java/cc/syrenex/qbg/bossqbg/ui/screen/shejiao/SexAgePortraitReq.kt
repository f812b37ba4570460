/*
 * Filters by market and day count. Here day is an Int defaulting to 1, unlike the String day in
 * ReturnReqS.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SexAgePortraitReq(
    //市场
    var marketId: Int = -1,
    //天数
    var day:Int=1
) : BaseReq()
