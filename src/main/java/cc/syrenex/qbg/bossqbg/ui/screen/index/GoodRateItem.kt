/*
 * Holds a shop name, an integer rate defaulting to zero, a count string and a Geo.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo

data class GoodRateItem(
    var shopName: String = "",
    var rate: Int = 0,
    var count: String = "",
    var geo: Geo = Geo()
)
