/*
 * Mutable request with paging and filter fields; its strings default to empty, except score.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

/**
 * score starts at "0"; marketId, the only Int, starts at -1.
 */
data class DetailReqNew(var pid: String="",var endDate: String="", var day: String="",var pageNo: String="",var keyword: String="",var type: String="",var attitude: String="",var score: String="0",var marketId:Int=-1
): BaseReq()
