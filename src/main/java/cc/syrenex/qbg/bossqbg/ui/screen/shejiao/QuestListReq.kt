/*
 * Builds a paged list request with a keyword; pageNo is an Int starting at 1, unlike
 * OtherShopReqT's string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class QuestListReq(
    var branch: String = "",
    var endDay: String = "",
    var pageNo: Int = 1,
    var day: String = "",
    var keyword: String = ""
):BaseReq()
