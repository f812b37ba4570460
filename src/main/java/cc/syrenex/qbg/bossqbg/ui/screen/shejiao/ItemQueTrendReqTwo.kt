/*
 * Carries trend query parameters keyed by branch and endDay instead of pid and endDate, and has no
 * market field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import com.google.gson.annotations.SerializedName

/**
 * Gson writes the clazz field under the JSON key "class".
 */
data class ItemQueTrendReqTwo(
    var branch:String = "",
    var endDay:String = "",
    var day:String = "",
    @SerializedName("class")
    var clazz:String = "",
    var keyword:String = "",
    var type : String = "",
) : BaseReq()
