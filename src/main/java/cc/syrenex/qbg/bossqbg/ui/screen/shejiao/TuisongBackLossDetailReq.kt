/*
 * Holds the string parameters of a paged detail request on top of BaseReq; paging starts at "1"
 * and day at "0".
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TuisongBackLossDetailReq(
        var branch:String ="",
        var pageNo:String ="1",
        var day:String ="0",
        var endDate:String ="",
        var type:String ="",
        var date:String =""
) : BaseReq()
