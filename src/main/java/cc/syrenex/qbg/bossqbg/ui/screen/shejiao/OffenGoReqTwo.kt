/*
 * Request extending BaseReq with branch, day and pageNo, but no pageSize field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class OffenGoReqTwo(
    var branch: String="",
    var day: Int=1,
    var pageNo: Int=1
):BaseReq()
