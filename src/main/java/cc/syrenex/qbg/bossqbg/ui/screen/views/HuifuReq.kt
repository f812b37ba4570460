/*
 * Request body extending BaseReq with string filters, a list of sources and a numeric marketId
 * that defaults to -1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class HuifuReq(
    var day: String = "",
    var endDate: String = "",
    var reply: String = "",
    var tag: String = "",
    var type: String = "",
    var city: String = "",
    var source: ArrayList<String> = ArrayList(),
    var pid: String = "",
    var pageNo: String = "",
    var marketId: Int = -1,
    var content: String = ""
) : BaseReq()
