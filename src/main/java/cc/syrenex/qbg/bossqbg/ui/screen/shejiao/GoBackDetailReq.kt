/*
 * Paged request for one user and branch; pageNo starts at 1 and day at 30.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class GoBackDetailReq(
    var branch: String = "",
    var userId: String = "",
    var pageNo: Int = 1,
    var sourceEn: String = "",
    var day: Int = 30,
) : BaseReq()
