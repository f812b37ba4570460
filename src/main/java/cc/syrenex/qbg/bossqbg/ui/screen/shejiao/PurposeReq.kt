/*
 * Holds branch, endDay, day and time filters, all strings that default to empty, on BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class PurposeReq(
    var branch: String = "",
    var endDay: String = "",
    var day: String = "",
    var time: String = ""
):BaseReq()
