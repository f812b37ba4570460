/*
 * Response holding a cancel day count and a logo; it has no BaseReq parent.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SubmitBrandResponse(var cancelDay:Int=0,var logo:String="")
