/*
 * Groups Weixin entries under one source's names and icon, starting with an empty list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import java.util.ArrayList

data class WeixinDate(
    var sourceEn: String = "",
    var sourceZh: String = "",
    var sourceIco: String = "",
    var list: ArrayList<Weixin> = arrayListOf()
)
