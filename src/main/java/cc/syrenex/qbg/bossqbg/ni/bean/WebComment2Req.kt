/*
 * Extends BaseReq with date-range and pid strings; marketId defaults to -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class WebComment2Req(
    var day: String = "",
    var pid: String = "",
    var endDate: String = "",
    var marketId: Int = -1
) : BaseReq()
