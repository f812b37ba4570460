/*
 * Holds a paged request: pageNo as text, pid, and an integer marketId defaulting to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class OtherShopReqT (
    var pageNo: String ="",
    var pid: String ="",
    var marketId : Int =0
):BaseReq()
