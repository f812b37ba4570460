/*
 * Holds the query parameters for an item trend request, with every field empty or defaulted until
 * the caller sets it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import com.google.gson.annotations.SerializedName

/**
 * The clazz field goes out as JSON key "class", since class is a reserved Kotlin word; marketId
 * starts at -1.
 */
data class ItemQueTrendReqNew(
    var pid : String = "",
    var endDate:String = "",
    var day:String = "",
    @SerializedName("class")
    var clazz:String = "",
    var keyword:String = "",
    var type : String = "",
    var marketId:Int = -1
) : BaseReq()
