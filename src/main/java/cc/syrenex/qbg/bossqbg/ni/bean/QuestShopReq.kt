/*
 * Request fields for a quest shop query; unlike the list request, pageNo defaults to empty and
 * problemCode is nullable.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestShopReq(
    var endDate: String = "",
    var day: String = "",
    var pageNo: String = "",
    var problemCode: String? = "",
    var marketId: Int = -1)
    : BaseReq()
