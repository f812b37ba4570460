/*
 * Holds the filters for a paged quest list: branch, a day range and a keyword, all empty by
 * default, with pageNo starting at 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class QuestListReqT(
    var branch: String = "",
    var endDay: String= "",
    var pageNo: Int = 1,
    var day:String="",
    var keyWord:String="",
) : BaseReq()
