/*
 * BaseReq request with a day range and two problem names but no page number; tag defaults to "1".
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class ProblemReqN(
    var endDay: String = "",
    var day: String = "",
    var tag: String = "1",
    var problemName: String = "",
    var problemNameSceond: String = "",
) :
    BaseReq()
