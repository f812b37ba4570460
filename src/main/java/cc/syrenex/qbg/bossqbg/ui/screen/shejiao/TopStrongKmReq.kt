/*
 * Carries a marketId on a BaseReq subtype; it stays -1 until a caller assigns one.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TopStrongKmReq(
    var marketId: Int = -1 /* 替换成自己选择的id */,
) : BaseReq()
