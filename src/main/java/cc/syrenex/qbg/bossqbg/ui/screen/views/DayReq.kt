/*
 * Request that adds a day range to BaseReq, with both ends defaulting to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class DayReq(
    var day: String = "",
    var endDay: String = ""
) : BaseReq()
