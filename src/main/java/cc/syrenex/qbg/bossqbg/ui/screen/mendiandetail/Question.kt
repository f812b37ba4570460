/*
 * Mutable statistics holder with keyword strings, counts and per-day float values; every field has
 * a default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class Question(
    var newAddNum: Int=0,
    var goodKeyword: String ="",
    var badKeyword: String="",
    var mostKeyword:String="负面评论",
    var max:Int=0,
    var bad:Int=0,
    var everyDayNum: ArrayList<Float>  = ArrayList()
)
