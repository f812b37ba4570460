/*
 * Holds paging, sort, city, mouth and marketId request fields on top of BaseReq, starting at page
 * 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class WaimReq(
        var pageNo: Int = 1
        , var sort: Int = 1
        , var city: String = ""
        , var mouth: String = ""
        , var marketId: Int = -1
) : BaseReq()
