/*
 * Request parameters extending BaseReq: the string fields default to empty, and marketId and sort
 * default to -1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TotallistReq(
    var day: String = "",
    var endDate: String = "",
    var city: String = "",
    var marketId: Int = -1,
    var sort: Int = -1
) : BaseReq()
