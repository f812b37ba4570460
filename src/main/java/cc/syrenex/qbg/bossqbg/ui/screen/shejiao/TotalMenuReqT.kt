/*
 * Holds endDate, day, pageNo and pid as strings that default to empty, plus marketId at -1, in a
 * BaseReq subtype.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TotalMenuReqT(
    var endDate:String = "",
    var day:String = "",
    var pageNo:String = "",
    var pid:String = "",
    /* 设置默认是他，但是要根据传参而改变 */
    var marketId: Int = -1,

):BaseReq()
