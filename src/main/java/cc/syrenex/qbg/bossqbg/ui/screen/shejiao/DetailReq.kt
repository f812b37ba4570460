/*
 * Mutable request with paging, keyword, type and attitude fields; every field defaults to an empty
 * string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class DetailReq(var branch: String="",var endDay: String="", var day: String="",var pageNo: String="",var keyWord: String="",var type: String="",var attitude: String=""): BaseReq()
