/*
 * Carries one page of Weixin entries plus the total page count.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin

data class FocusBranItenm(var listData: ArrayList<Weixin> = ArrayList(), val totalPage: Int = 0)
