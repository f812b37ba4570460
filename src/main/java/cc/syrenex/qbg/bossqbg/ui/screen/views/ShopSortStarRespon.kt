/*
 * Groups a shop count and a date, both strings, with five ShopSortSingleItem entries that each
 * start as a fresh empty instance.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopSortStarRespon(

        var shopCount: String = "",


        var date: String = "",

        var o2o: ShopSortSingleItem = ShopSortSingleItem(),


        var waimai: ShopSortSingleItem = ShopSortSingleItem(),


        var dianpingKouwei: ShopSortSingleItem = ShopSortSingleItem(),


        var dianpingFuwu: ShopSortSingleItem = ShopSortSingleItem(),


        var dianpingHuanjing: ShopSortSingleItem = ShopSortSingleItem()


)
