/*
 * Extends BaseReq with marketId, which defaults to -1 when not passed.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class BaseReqWithMarket(
    var marketId: Int = -1
) : BaseReq()
