/*
 * Forwards a tap on a comment picture to the adapter's picClick with that picture's view and URL,
 * read at tap time; if picClick is null, the tap does nothing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class PicClickListener(
    private val image: ImageView,
    private val url: String,
    private val adapter: OTwoOCommentFragment.ThisAdapter,
    private val llPics: LinearLayout
) : View.OnClickListener {
    override fun onClick(it: View?) {
        adapter.picClick?.invoke(image, url)
    }

}
