/*
 * Mutable chart data: shop names, good and bad float lists, and a max, each defaulting to empty or
 * zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class GoodBadComment(
    var shop: ArrayList<String> = arrayListOf(),
    var good: ArrayList<Float> = arrayListOf(),
    var bad: ArrayList<Float> = arrayListOf(), var max: Int = 0
)
