/*
 * Request type pairing a required pid and day, extending BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ShopKeysBranch(var pid: String, var day: String) : BaseReq()
