/*
 * Holds comment trend query fields on top of BaseReq; tag is a String defaulting to "1", and no
 * paging fields exist.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class CommentTrendReqq(
    var day: String="",
    var source: ArrayList<String> = arrayListOf(),
    var endDate: String="",
    var tag: String="1",
    var type: String="comment",
    var city: String="",
    var pid: String="",
    var marketId: Int=-1
): BaseReq()
