/*
 * Holds string keys and Float values in two lists, a max Float, a per string, and start and end
 * dates kept as strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class PerPortrait(
    var keys: ArrayList<String> = arrayListOf(),
    var values: ArrayList<Float> = arrayListOf(),
    var max: Float = 0F,
    var per: String = "",
    var startDate: String = "",
    var endDate: String = ""
) {
}
