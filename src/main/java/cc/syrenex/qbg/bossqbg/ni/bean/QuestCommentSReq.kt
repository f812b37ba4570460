/*
 * Same fields as QuestCommentReq without score; data-class equality compares these five
 * properties.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestCommentSReq(
        var endDate: String = "",
        var day: String = "",
        var pageNo: String = "",
        var problemCode: String? = "",
        var marketId: Int = -1
) : BaseReq()
