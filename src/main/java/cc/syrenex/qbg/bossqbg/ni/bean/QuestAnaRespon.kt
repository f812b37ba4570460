/*
 * Mutable data holder of day strings, float values and text counts; every property has a default.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestAnaRespon(
        var days: ArrayList<String> = arrayListOf(),
        var numbers: ArrayList<Float> = arrayListOf(),
        var max: String = "",
        var count: String = "",
        var commentCount: String = "",
        var tag: String = "1"
) : BaseReq()
