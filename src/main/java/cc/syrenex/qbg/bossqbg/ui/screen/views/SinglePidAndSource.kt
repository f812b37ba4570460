/*
 * Request pairing pid with source; both strings must be given, as neither has a default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SinglePidAndSource(var pid:String,var source:String) : BaseReq()
