/*
 * Mutable request holder; marketId defaults to -1, score to 0, and only problemCode is nullable.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestCommentReq(
        var endDate: String = "",
        var day: String = "",
        var pageNo: String = "",
        var problemCode: String? = "",
        var marketId: Int = -1,
        var score: Int = 0
) : BaseReq()
