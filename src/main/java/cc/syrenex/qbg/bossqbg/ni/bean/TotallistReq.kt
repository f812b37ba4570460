/*
 * Holds endDay, day and city strings, each empty by default, extending BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class TotallistReq(
     var endDay:String = "",
     var day :String= "",
       var city:String=""
) : BaseReq()
