/*
 * Holds one list entry as strings that all default to empty, and hands its view type to a
 * multi-item adapter through getItemType.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Weixin(
    var title: String = "",
    var date: String = "",
    var pic: String = "",
    var desc: String = "",
    var detail: String = "",
    var sourceEn: String = "",
    var sourceZh: String = "",
    var tag: String = "",
    var id: String = "",
    var url: String = "",
    var sourceIco: String = "",
    var isCollection: String = "",
    var link: String = "",
    var shortDesc: String = "",
    var readNum: String = "",
    var goodNum: String = "",
    var type: String = "",
    var brandZh: String = "",
    var mItemType: Int = 22
) : MultiItemEntity {

    /**
     * The adapter picks a layout from the value returned here, which is mItemType, so changing
     * that field changes how this entry is drawn.
     */
    override fun getItemType(): Int {
        return mItemType
    }


}
