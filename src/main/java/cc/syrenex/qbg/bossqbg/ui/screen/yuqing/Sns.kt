/*
 * Bundles a WeiBoDate, a WeixinDate and an extra list of Weixin items, each created empty by
 * default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import java.util.ArrayList

data class Sns(
    var weibo: WeiBoDate = WeiBoDate(),
    var weixin: WeixinDate = WeixinDate(),
    var other: ArrayList<Weixin> = ArrayList()
)
