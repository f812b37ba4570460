/*
 * Mutable parameter holder extending BaseReq; unset fields default to empty strings, an empty
 * source list, type "1" and marketId -1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ReplyRateReq(var day: String = "",
                        var endDate: String = "",
                        var source: ArrayList<String> = ArrayList(),
                        var type: String = "1",
                        var city: String = "",
                        var pid: String = "",
                        var marketId: Int = -1) : BaseReq()
