/*
 * Extends BaseReq with three string fields, endDay, day and tag, each empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class WeiboReqN(
    var endDay: String = "",
    var day: String = "",
    var tag: String = "") : BaseReq()
{

}
