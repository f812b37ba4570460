/*
 * Pairs a CommentRateBean list with a page total and a time string, all defaulted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import java.util.ArrayList

data class CommentRateResBean(
    var jiezhiTimeStr: String = "",
    var totalPage: Int = 0,
    var listData: ArrayList<CommentRateBean> = ArrayList()
)
