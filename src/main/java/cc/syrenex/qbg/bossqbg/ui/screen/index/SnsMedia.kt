/*
 * Has the same five string fields as SmsMediaRespon but in another order, so positional
 * construction differs between them.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class SnsMedia(
    var date:String = "",
    var startDate:String = "",
    var endDate:String = "",
    var weibo:String="",
    var weixin:String =""
){}
