/*
 * Query parameters for the back-loss request without paging, which add an email field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class BackLosssssReq(
    var branch: String = "", //店铺编码
    var day: String = "0", //天
    var endDate: String = "", //结束日期
    var email: String = "",
    var type: String = ""
) :
    BaseReq()
