/*
 * Wires a comment list adapter to this activity: tapping a picture zooms it, tapping an item opens
 * the detail screen with the given color, and tapping the tvHuifu view shows one shared popup for
 * that item.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.view.View
import android.widget.ImageView
import cc.syrenex.qbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.HuifuPopWindow
import cc.syrenex.qbg.bossqbg.util.safe
import org.jetbrains.anko.startActivity

open class AbsCommentActivity : CommentHuifuActivity(){

    /**
     * Built on first use and then reused for every reply tap.
     */
    val huifuPop by lazy { HuifuPopWindow(mActivity) }


    fun iniCommentAdapter(adapter: OTwoOCommentFragment.ThisAdapter, color:Int = 0){
        adapter.picClick = { iv: ImageView, url: String -> zoomImageFromThumb(iv as View,url) }
        adapter.setOnItemClickListener { _, view, position ->
            var item = adapter.getItem(position) as CommentBean
            intoCommentDetail(item,color)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            var item = adapter.getItem(position)
            when (view.id) {
                R.id.tvHuifu -> {
                    huifuPop.show(item,view)
                }
            }
        }


    }

    /**
     * A null item starts nothing; otherwise the item and color travel as the "comment" and "color"
     * extras.
     */
    fun intoCommentDetail(item: CommentBean?, color: Int = 0){
        if(item!=null){
            startActivity<CommenDetailActivity>("comment" to item.safe(),"color" to color)
        }
    }

}
