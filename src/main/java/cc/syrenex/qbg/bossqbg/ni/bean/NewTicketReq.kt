/*
 * A BaseReq subclass whose defaults are marketId -1 and an empty brandCode.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class NewTicketReq (var marketId: Int=-1,var brandCode:String="") : BaseReq(){


}
