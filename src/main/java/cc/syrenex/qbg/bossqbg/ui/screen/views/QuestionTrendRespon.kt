/*
 * Holds three float series, a list of day strings, and an integer maximum for each series, all
 * defaulting to empty or zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class QuestionTrendRespon(
    var cpLs: ArrayList<Float> = ArrayList(),
    var fwLs: ArrayList<Float> = ArrayList(),
    var hjLs: ArrayList<Float> = ArrayList(),
    var days: ArrayList<String> = ArrayList(),
    var cpMax: Int = 0,
    var fwMax: Int = 0,
    var hjMax: Int = 0
)
