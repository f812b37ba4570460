/*
 * Row entity for a multi-type list adapter: the title flag picks the row's view type, and ls holds
 * its CommentBean items.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

data class Quest(
    var shop: String = "",
    var keyWord: String = "",
    var tiCount: String = "",
    var newAdd: String = "",
    var title: Boolean = false,
    val ls: ArrayList<CommentBean> = arrayListOf()
) : MultiItemEntity {

    // Title rows use item type 12, regular rows 11
    override fun getItemType(): Int {
        return if (title) {
            12
        } else {
            11
        }
    }
}
