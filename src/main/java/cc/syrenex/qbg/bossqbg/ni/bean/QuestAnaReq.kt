/*
 * BaseReq request with string filters, a nullable problemCode and marketId defaulting to -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestAnaReq(
    var endDate:String="",  //    结束时间
    var day:String="",
    var tag:String="",
    var problemCode:String?="",
    var marketId: Int=-1
):BaseReq()
