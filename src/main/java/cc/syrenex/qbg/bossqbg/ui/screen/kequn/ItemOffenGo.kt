/*
 * Row data for a multi-type BaseRecyclerViewAdapterHelper list, which calls getItemType to choose
 * each row's layout.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ItemOffenGo(
    var pic: String = "",
    var shop: String = "",
    var tag: String = "",
    var per: String = "",
    var peopleNum: String = "",
    var mType: Int = 0
) : MultiItemEntity {
    /**
     * Returns mType as set, so rows left at the default 0 share one view type.
     */
    override fun getItemType(): Int {
        return mType
    }
}
