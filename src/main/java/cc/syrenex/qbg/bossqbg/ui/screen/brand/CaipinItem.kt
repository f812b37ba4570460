/*
 * Describes one list row of food, shop and count strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CaipinItem(var foodName: String = "", var shopName: String = "",var shopId: String = "" ,var recommendedNum: String =""
                      ,var count: String ="" , var mType : Int = 0): MultiItemEntity{
    /**
     * A multi-type adapter reads this to choose the row layout; mType defaults to 0.
     */
    override fun getItemType(): Int =
        mType
}
