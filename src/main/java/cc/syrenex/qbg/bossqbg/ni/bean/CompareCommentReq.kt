/*
 * Request filters for shop reviews: category, date range, rating type and sort order.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

/**
 * Holds its own idfv, token and branch fields rather than extending BaseReq, and shop and uid may
 * be null.
 */
data class CompareCommentReq(
    var idfv: String = "",
    var shop: String? = "",
    var uid: String? = "",
    var token: String = "",
    var branch: String = "",
    var content: Int = 0, //1-全部，2-好评，3-差评，4-待回复
    var endDate: String = "",//结束日期
    var day: String = "",// 日期
    var type: String = "",// 1: 好评，2: 差评
    var sort: Int = 1 //1-升序，2-降序
)
