/*
 * Request type like ShopKeysBranch but with a required type string as well.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ShopKeysBranchPaw(var pid: String, var day: String, var type: String) : BaseReq()
