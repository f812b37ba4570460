/*
 * Holds four string request fields, each empty by default, on top of BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TuisongBacklossReq(
        var endDate:String=""
        ,var day:String=""
        ,var type:String=""
        ,var date:String=""
) : BaseReq()
