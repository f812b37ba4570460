/*
 * Request bean extending BaseReq with day, end date and pid list fields.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class QuestionTrendNotypeReq(
var day:String="",
var endDate:String="",
var pid:ArrayList<String> = ArrayList()
):BaseReq()
