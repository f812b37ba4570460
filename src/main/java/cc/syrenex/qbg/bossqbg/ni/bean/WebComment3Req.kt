/*
 * Holds the same fields and defaults as WebComment2Req, also extending BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class WebComment3Req(
    var day: String = "",
    var pid: String = "",
    var endDate: String = "",
    var marketId: Int = -1
) : BaseReq()
