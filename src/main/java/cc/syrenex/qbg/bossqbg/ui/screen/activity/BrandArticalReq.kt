/*
 * Same paged request as BrandArticalNewReq, but the brand filter is sent as brand instead of
 * foucsBrand.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class BrandArticalReq(
    var pageNo: Int = 0,//页码
    var endDate: String = "",
    var day: String = "",
    var brand: String = "",
    var marketingTag: String = ""
) : BaseReq()
