/*
 * Request pairing a day string with an integer marketId, both required at construction.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SingleDayAndNarket(var day:String,var marketId:Int) : BaseReq()
