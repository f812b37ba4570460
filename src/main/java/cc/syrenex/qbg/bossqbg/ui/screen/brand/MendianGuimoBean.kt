/*
 * Holds one list row: a shop name and its comment count.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class MendianGuimoBean(
        var shopName:String="",
        var commentNum:String=""
)
