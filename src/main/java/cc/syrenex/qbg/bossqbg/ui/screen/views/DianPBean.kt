/*
 * Request fields for paging, starting at page 1, plus market id, month and sort order.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class DianPBean(
    var pageNo: Int = 1,
    var marketId: Int = 1,
    var month: String = "",
    var sort: Int = 0
) : BaseReq()
