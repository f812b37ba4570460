/*
 * Mutable request fields, all defaulting, so it can be built empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class BacklossReq(var endDate: String="", var day: String="", var type: String="",var marketId:Int=-1): BaseReq()
