/*
 * Paged filters by market, day span, end date, user and product pid. marketId defaults to -1,
 * while the text filters default to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ReturnReqS(
    //市场
    var marketId: Int = -1,
    //天数
    var day:String="",
    //结束日期
    var endDate:String="",
    //用户id
    var userId:String="",
    //商品pid
    var pid: String = "",
    //当前页
    var pageNo: Int = 1,
) : BaseReq()
