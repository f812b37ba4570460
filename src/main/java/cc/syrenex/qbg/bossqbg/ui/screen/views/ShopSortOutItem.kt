/*
 * Holds two ShopSortItem entries, o2o and waimai, each defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopSortOutItem(
        var o2o: ShopSortItem = ShopSortItem(),
        var waimai: ShopSortItem = ShopSortItem()
)
