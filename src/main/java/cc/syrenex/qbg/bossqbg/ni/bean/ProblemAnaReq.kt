/*
 * BaseReq request holding string filters, a nullable pid and marketId defaulting to -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class ProblemAnaReq(
    var endDate:String="",  //    结束时间
    var day:String="",
    var pageNo:String="",
    var pid:String?="",
    var type:String="",
    var marketId: Int=-1
):BaseReq()
