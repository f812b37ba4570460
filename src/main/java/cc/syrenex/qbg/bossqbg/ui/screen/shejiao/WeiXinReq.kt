/*
 * Carries paging, sort and date range, while token, idfv, shop and uid come from BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class WeiXinReq(var pageNo:Int=1,var sort:String="",var day:String="",var endDate:String="")
    : BaseReq()
