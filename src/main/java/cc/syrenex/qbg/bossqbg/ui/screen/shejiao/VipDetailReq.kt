/*
 * Holds request fields on top of BaseReq, with integer paging starting at 1 and day defaulting to
 * 0.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class VipDetailReq(
        var branch:String="",
        var userId:String="",
        var pageNo:Int=1,
        var day:Int=0
) : BaseReq()
