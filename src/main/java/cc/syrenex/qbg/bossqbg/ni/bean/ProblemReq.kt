/*
 * BaseReq request carrying endDate and day, where day defaults to "1".
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class ProblemReq(
    var endDate: String="",
    var day:String="1"
):BaseReq()
