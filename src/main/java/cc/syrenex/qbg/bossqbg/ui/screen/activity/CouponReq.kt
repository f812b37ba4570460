/*
 * Paged request extending BaseReq; pageNo starts at 1 and type defaults to 2.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class CouponReq(
	var pageNo: Int = 1,
	var cityCode: String = "",
	var brand: String = "",
	var type: Int = 2
) : BaseReq()
