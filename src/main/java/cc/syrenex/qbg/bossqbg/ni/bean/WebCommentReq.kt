/*
 * Extends BaseReq with three string fields, each defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class WebCommentReq(
    var endDay: String = "",
    var day: String = "",

    var branch: String = ""
) : BaseReq()
