/*
 * Carries the data for one row of a multi-type list adapter: type chooses the row kind, and the
 * other fields hold payloads for the different kinds, each defaulting to an empty value.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only type lacks a default, so a row can be built from its type alone; as a plain class, two
 * beans are equal only by identity.
 */
class DataViewAdapterBean(var type: Int,
                          var clickShop: Boolean = false,
                          var totalNum: String = "",
                          var goodNum: String = "",
                          var badNum: String = "",
                          var numbers: ArrayList<ArrayList<Float>> = ArrayList(),
                          var days: ArrayList<String> = ArrayList(),
                          var max: Int = 0,
                          var commentLs: ArrayList<CommentL> = ArrayList(),
                          var comment: CommentL = CommentL(),
                          var weiBoItem: WeiBoItem = WeiBoItem(),
                          var commentSortShopRespon: CommentSortShopRespon = CommentSortShopRespon(),
                          var proName: String = "",
                          var postion: Int = 1,
                          var paoxiProblemListSortRespon: PaoxiProblemListSortRespon = PaoxiProblemListSortRespon(),
                          var paoxiShopListSortRespon: PaoxiShopListSortRespon = PaoxiShopListSortRespon()
) : MultiItemEntity {
    /**
     * The adapter reads this to pick the row's view type, so reassigning type changes the row's
     * layout.
     */
    override fun getItemType(): Int {
        return this.type
    }


}
