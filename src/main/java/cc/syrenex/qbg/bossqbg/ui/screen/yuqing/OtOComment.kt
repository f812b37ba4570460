/*
 * Groups CommentBean items under one source's two name strings and a logo string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean

import java.util.ArrayList

/**
 * Every field has an empty default, so the class can be built with no arguments.
 */
data class OtOComment(
    var sourceEn: String = "",
    var sourceZh: String = "",
    var sourceLogo: String = "",
    var list: ArrayList<CommentBean> = ArrayList()
)
