/*
 * Request carrying day, marketId and type; none has a default, so all three must be given.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SingleDayAndNarketAndType(var day:String,var marketId:Int,var type:String) : BaseReq()
