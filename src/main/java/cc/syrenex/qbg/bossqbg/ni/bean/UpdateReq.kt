/*
 * Unlike its sibling classes, extends nothing and requires shop, since it has no default.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class UpdateReq(
     var uid:String="",
   var  token:String="",
    var idfv:String="",
  var  shop:String
)
