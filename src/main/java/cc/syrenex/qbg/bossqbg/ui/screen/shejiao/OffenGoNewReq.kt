/*
 * Request extending BaseReq; marketId defaults to -1, and the other integers default to 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class OffenGoNewReq(
    var marketId: Int=-1,
    var day: Int=1,
    var pageNo: Int=1,
    var pageSize: Int=1
):BaseReq()
