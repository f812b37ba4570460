/*
 * Mutable request fields on BaseReq: a day range, two problem names, and pageNo starting at 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class ProblemInnerThreeReq(
    var endDay: String = "", var pageNo: Int = 1, var day: String = "", var problemNameSceond: String = "",
    var problemName: String = "",
) :
    BaseReq()
