/*
 * Paged filters for one branch and one user id, with both ids empty by default and pageNo starting
 * at 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ReturnReq(
    //市场
    var branch: String = "",
    //用户id
    var userId: String= "",
    //当前页
    var pageNo: Int = 1,
) : BaseReq()
