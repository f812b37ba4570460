/*
 * Same fields as QuestionTrendNotypeReq plus a leading type string, all defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class QuestionTrendReq(
    var type:String="",
    var day:String="",
    var endDate:String="",
    var pid:ArrayList<String> = ArrayList()
):BaseReq()
