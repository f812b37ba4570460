/*
 * Pairs one logo string with a list of Weibo entries, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import java.util.ArrayList

data class WeiBoDate(
    var sourceLogo: String = "",
    var list: ArrayList<Weibo> = ArrayList()
)
