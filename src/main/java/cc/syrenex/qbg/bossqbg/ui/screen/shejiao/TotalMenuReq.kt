/*
 * Holds branch, endDay, time and pageNo as strings that start empty, plus marketId at -1; every
 * field is a var, so callers may fill them in after construction.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TotalMenuReq(
    var branch:String = "",
    var endDay:String = "",
    var time:String = "",
    var pageNo:String = "",
    /* 设置默认是他，但是要根据传参而改变 */
    var marketId: Int = -1,
):BaseReq()
