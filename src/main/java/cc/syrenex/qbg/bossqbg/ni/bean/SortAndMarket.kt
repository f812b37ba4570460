/*
 * Request pairing a sort string with a market id that defaults to -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SortAndMarket(var sort: String="",var marketId:Int=-1) :BaseReq()
