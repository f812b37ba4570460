/*
 * Pairs description and number text with a float trend series. Its maximum is stored separately,
 * not computed from the list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopItem(
    var desc: String = "",
    var num: String = "",
    var trendMax: Float = 0f,
    var trend: ArrayList<Float> = ArrayList()
)
