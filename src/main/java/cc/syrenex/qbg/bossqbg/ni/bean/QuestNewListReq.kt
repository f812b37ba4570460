/*
 * Request fields for a quest list query; strings default to empty, with pageNo "1", score "0" and
 * marketId -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestNewListReq(
    var endDate: String = "",
    var day: String = "",
    var keyword: String = "",
    var problemCode: String = "",
    var city: String = "",
    var pid: String = "",
    var pageNo: String = "1",
    var score: String = "0",
    var marketId: Int = -1
) : BaseReq()
