/*
 * Paged query parameters for the back-loss detail request, carried on top of BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

/**
 * Number-like fields are strings, with defaults of page "1" and day "0".
 */
data class BackLossDetailReq(
    var branch: String = "", //店铺编码
    var pageNo: String = "1", //页码
    var day: String = "0", //天
    var endDate: String = "", //结束日期
    var type: String = "", //类型
    var pid: String = ""
) : BaseReq()
