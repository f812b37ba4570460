/*
 * Request fields extending BaseReq; every field has a default, so a no-argument instance is valid.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

/**
 * Defaults differ: tag and sort start at "1", content at "0", marketId at -1; copy() is shallow,
 * so copies share one source list.
 */
data class CompareCommentReqT(var day: String = "",
                              var endDate: String = "",
                              var tag:String = "1",
                              var type:String = "",
                              var city:String = "",
                              var pid:String = "",
                              var sort:String = "1",
                              var marketId:Int = -1,
                              var content:String = "0",
                              var source:ArrayList<String> = arrayListOf()
) :BaseReq()
