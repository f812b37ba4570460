/*
 * Same fields as TotallistReq plus a type string that defaults to o2o.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class TotallistNewReq(
     var endDay:String = "",
     var day :String= "",
       var city:String="",
      var   type:String="o2o"
) : BaseReq()
