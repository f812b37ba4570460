/*
 * Adds source, day and end day strings, an integer page number defaulting to 0 and a type string
 * to whatever BaseReq already carries.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class CommentSortShopReq(
    var source:String ="",
    var endDay:String="",
    var day:String="",
    var pageNo:Int = 0,
    var type: String = ""
):BaseReq()
