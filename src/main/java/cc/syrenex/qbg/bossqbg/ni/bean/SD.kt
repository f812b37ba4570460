/*
 * Extends BaseReq with three defaulted fields; marketId starts at -1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SD(
    var id: String = "",
    var marketId: Int = -1,
    var pid:String = ""
) : BaseReq()
