/*
 * Mutable request fields on BaseReq: a day range, a tag, a problem name, and pageNo starting at 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class ProblemInnerTwoReq(
    var endDay: String = "",
    var pageNo: Int = 1,
    var day: String = "",
    var tag: String = "",
    var problemName: String = "",
) :
    BaseReq()
