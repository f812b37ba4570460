/*
 * Extends BaseReq with date, keyword and market filters; marketId defaults to -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class IndexReqReq (
    var endDate: String = "",
    var day: String = "",
    var keyword: String = "",
    var marketId: Int = -1
) : BaseReq()
