/*
 * Groups two lists of shop entries, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment

data class MyData(
    var goodRateList: ArrayList<TopShopBean> = ArrayList<TopShopBean>(),
    var commentSortList: ArrayList<TopShopBean> = ArrayList<TopShopBean>()
)
