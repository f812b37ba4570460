/*
 * Both fields default to -1; the generated equals and copy cover only these two, not BaseReq's
 * fields.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class MonthListReq (
    var marketId: Int = -1,
    var type: Int = -1
) : BaseReq()
