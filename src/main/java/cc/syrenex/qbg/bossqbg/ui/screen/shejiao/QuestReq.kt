/*
 * Paged quest filters by branch, start day, end date and an integer type that defaults to 0, with
 * pageNo starting at 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class QuestReq(
    //市场
    var branch: String = "",
    //结束时间
    var endDate: String= "",
    //当前页
    var pageNo: Int = 1,
    //开始时间
    var day:String="",
    //类型
    var type:Int=0,
) : BaseReq()
