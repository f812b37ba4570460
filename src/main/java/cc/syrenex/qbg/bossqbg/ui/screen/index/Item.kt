/*
 * Row model for a multi-type list adapter; getItemType returns the type given at construction,
 * which selects the row's layout.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Item(
    var nameEn: String = "",
    var nameZn: String = "",
    var shortDesc:String? = "",
    var fModule: String? = "",
    var checked: Boolean = false,
    var type: Int):MultiItemEntity{
    override fun getItemType(): Int  {
            return type
        }
}
