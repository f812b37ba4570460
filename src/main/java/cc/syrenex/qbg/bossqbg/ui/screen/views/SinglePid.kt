/*
 * Request carrying one pid string; the generated equality compares pid only, ignoring inherited
 * fields.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SinglePid(var pid:String) : BaseReq()
