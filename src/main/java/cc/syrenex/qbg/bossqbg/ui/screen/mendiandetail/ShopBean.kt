/*
 * Per-shop name and counts plus a Geo and four flags, which lack defaults and must be supplied.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class ShopBean(
    val shopName: String="",
    val good: Int=0,
    val count: Int=0,
    val badCount: Int=0,
    val goodCount: Int=0,
    var geo: Geo,
    var c1: Boolean,
    var c2: Boolean,
    var c3: Boolean,
    var c4: Boolean,
)
