/*
 * Holds comment statistics: good and bad totals, max, newly added count, sort value and good-rate
 * text, plus parallel lists of date labels with good and bad float series.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import java.util.ArrayList

data class WebComment(
    var goodsum: Int = 0,
    var badsum: Int = 0,
    var max: Int = 0,
    var newAddNum: Int = 0,
    var sort: Int = 0,
    var goodRate: String = "",
    var date: ArrayList<String> = arrayListOf(),
    var good: ArrayList<Float> = arrayListOf(),
    var bad: ArrayList<Float> = arrayListOf()
) {
}
