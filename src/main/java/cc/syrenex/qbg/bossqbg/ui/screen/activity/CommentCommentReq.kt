/*
 * Holds the mutable fields of a comment query on top of BaseReq, defaulting type to "comment",
 * pageNo to 1 and marketId to -1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class CommentCommentReq(
    var day: String="",
    var endDate: String="",
    var tag: Int=0,
    var type: String="comment",
    var source: ArrayList<String> = arrayListOf(),
    var city: String="",
    var reply: Int=0,
    var pid: String="",
    var pageNo: Int=1,
    var marketId: Int=-1,
    var content: Int=1
): BaseReq()
