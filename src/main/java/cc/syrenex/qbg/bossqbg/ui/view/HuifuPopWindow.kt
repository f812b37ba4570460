/*
 * Shows a small transparent popup below an anchor view, carrying a comment's reply text styled by
 * reply state. The constructor sizes the popup and inflates its layout once. Each show() picks
 * grey, green or red resources, positions the popup and refreshes it.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formart

import kotlinx.android.synthetic.main.pop_huifu.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

/**
 * Width is width() minus 50dp and height is a fixed 30dp.
 */
class HuifuPopWindow(val c: Activity) : PopupWindow((width()-dp(c,50)),dp(c,30)) {

    init {
        val view=View.inflate(c, R.layout.pop_huifu, null)
        contentView = view
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)
        update()
        isOutsideTouchable = true
    }

    fun show(item: CommentBean?, view: View?){
        // The deadline is seven days after the comment's parsed time. A null item or time leaves
        // it null, so the !! below throws.
        val finalDate = item?.time?.formart()?.plusDays(7)
        var imgId=0
        var bgId=0
        when{
            // An expired reply is grey whatever its type. Otherwise, replyType 1 is green and any
            // other value is red.
            finalDate!!.isBeforeNow -> {
                bgId=R.drawable.grey_btn
                imgId=R.mipmap.arrow_gray_top
            }
            1 == item!!.replyType->{
                imgId=R.mipmap.arrow_green_top
                bgId=R.drawable.login_btn
            }
            else->{
                imgId=R.mipmap.arrow_red_top
                bgId=R.drawable.red_btn
            }
        }
        contentView.tvText.backgroundResource = bgId
        contentView.ivArrow.imageResource = imgId
        contentView.tvText.text=item?.replyDesc
        // If view is null, the fallback position stays (1,1).
        val location: IntArray = intArrayOf(1,1)
        view?.getLocationInWindow(location)
        // Gravity 0 places the popup at the anchor's window coordinates, shifted 15dp down.
        showAtLocation(c.window.decorView, 0, location[0], location[1] + dp(c,15))
        update()
    }
}
