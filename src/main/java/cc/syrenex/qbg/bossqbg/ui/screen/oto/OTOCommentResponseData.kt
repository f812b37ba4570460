/*
 * One page of CommentBean results with totalPage and count, which have no defaults and must always
 * be passed in.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class OTOCommentResponseData(
    var totalPage: Int,
    var count: Int,
    var list: ArrayList<CommentBean> = ArrayList<CommentBean>()
)
