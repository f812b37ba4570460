/*
 * Request carrying one branch string; the generated equality ignores any fields inherited from
 * BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SingleBranch(var branch: String) : BaseReq()
