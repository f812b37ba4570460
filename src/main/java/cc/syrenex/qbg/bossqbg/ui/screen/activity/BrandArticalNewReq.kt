/*
 * Request values for a paged query filtered by end date, day, focus brand and marketing tag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class BrandArticalNewReq(
    var pageNo: Int = 0,//页码
    var endDate: String = "",
    var day: String = "",
    var foucsBrand: String = "",
    var marketingTag: String = ""
) : BaseReq()
