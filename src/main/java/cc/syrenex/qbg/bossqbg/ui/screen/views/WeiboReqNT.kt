/*
 * Extends BaseReq with endDay and day strings plus a page number that starts at 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class WeiboReqNT(
    var endDay: String = "",
    var day: String = "",
    var pageNo: Int = 1
) : BaseReq()
{

}
