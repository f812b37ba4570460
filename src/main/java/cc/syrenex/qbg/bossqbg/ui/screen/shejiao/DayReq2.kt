/*
 * Request object extending BaseReq that carries one required day string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class DayReq2(
    var day:String
):BaseReq()
