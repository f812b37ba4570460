/*
 * Request extending BaseReq; branch defaults to empty, and day, pageNo and pageSize default to 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class OffenGoReq(
    var branch: String="",
    var day: Int=1,
    var pageNo: Int=1,
    var pageSize: Int=1
):BaseReq()
