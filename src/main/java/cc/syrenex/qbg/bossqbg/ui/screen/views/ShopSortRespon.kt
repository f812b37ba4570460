/*
 * Shop count as text, plus week and month groupings, all defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopSortRespon(

        var shopCount: String = "",

        var week: ShopSortOutItem = ShopSortOutItem(),

        var month: ShopSortOutItem = ShopSortOutItem()

)
