/*
 * Bundles a shop list with four other ShopBean lists; each defaults to its own new empty
 * ArrayList.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class ShopResBean(
    var list: ArrayList<ShopBean>  = ArrayList(),
    var sortList: ArrayList<ShopBean>  = ArrayList(),
    var badSortList: ArrayList<ShopBean>  = ArrayList(),
    var countSortList: ArrayList<ShopBean>  = ArrayList(),
    var goodSortList: ArrayList<ShopBean>  = ArrayList()
)
