/*
 * Request extending BaseReq; pageNo is a String here, and marketId defaults to 0 rather than -1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class OtherShopReq(
    var branch: String="",
    var pageNo: String="",
    var marketId:Int=0
):BaseReq()
