/*
 * Paged request that starts at page 1; being a plain class, it compares by identity.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class TongzhiCommentReq(var pageNo:Int=1,var date:String="") :BaseReq()
