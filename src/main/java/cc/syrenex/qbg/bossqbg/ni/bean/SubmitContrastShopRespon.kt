/*
 * Holds a shop name, two ids, a type and a market id that defaults to -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SubmitContrastShopRespon(var kmShopName:String="",var marketId:Int=-1,var kmPid:String="",var type:String="",var pid:String="") :BaseReq()
