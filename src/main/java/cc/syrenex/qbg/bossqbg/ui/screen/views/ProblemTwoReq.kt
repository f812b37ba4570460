/*
 * The smallest of these requests: only a problem name, empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class ProblemTwoReq(var problemName: String = "") :
    BaseReq()
