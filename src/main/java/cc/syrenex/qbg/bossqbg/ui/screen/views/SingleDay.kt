/*
 * Request carrying one day string; the generated equality compares day alone, not BaseReq state.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SingleDay(var day:String) : BaseReq()
