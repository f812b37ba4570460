/*
 * Describes one ranked shop; geo has no default, so every instance must supply it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment

data class TopShopBean (

    val shopName: String = "",
    val good: Int = 0,
    val count: Int = 0,
    var geo : Geo,
    var pinglunliangCheck: Boolean = false,
    var haopingLv: Boolean = false

)
