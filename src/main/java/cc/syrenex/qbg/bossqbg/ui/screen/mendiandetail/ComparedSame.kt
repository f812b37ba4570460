package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

/**
 * Week/month comparison (环比/同比) of one shop, parsed from stores/ComparedSame "data".
 * The lists are parallel: index i is the i-th period of days.
 */
data class ComparedSame(
    var days: ArrayList<String> = ArrayList(),
    var count: ArrayList<String> = ArrayList(),
    var circleCount: ArrayList<String> = ArrayList(),
    var sameCount: ArrayList<String> = ArrayList(),
    var circlePer: ArrayList<String> = ArrayList(),
    var samePer: ArrayList<String> = ArrayList(),
    var cha: Int = 0,
    var min: Int = 0
)
