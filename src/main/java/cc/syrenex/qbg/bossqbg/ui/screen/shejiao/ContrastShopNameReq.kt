/*
 * Request holding a single pid string, empty unless set, extending BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ContrastShopNameReq(var pid: String="") : BaseReq()
