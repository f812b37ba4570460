/*
 * A full-screen share dialog sized the same way as the notice dialog. weix and pengyouquan return
 * the two option rows so the caller can attach their click handlers, while the root layout and the
 * close text dismiss it.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt

class ShareDialog(val mContext: Context) : Dialog(mContext, R.style.custom_dialog4) {

    init {
        setContentView(R.layout.dialog_share)
        setProperty()
        findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }
    }
    fun weix():RelativeLayout{
        return findViewById<RelativeLayout>(R.id.rlWeixin)
    }
    fun pengyouquan():RelativeLayout{
        return findViewById<RelativeLayout>(R.id.rlPengyouquan)
    }

    private fun setProperty() {
        val p = window!!.attributes
        val d = window!!.windowManager.defaultDisplay
        val h by DelegatesExt.preference(Constant.PHONE_HEIGHT, 0)
        // Meizu loses a fixed 100 px, other makers the status bar height: h = 2160 minus an 80 px
        // bar gives 2080.
        if (Build.MANUFACTURER == "Meizu") {
            p.height = h - 100
        } else {
            p.height = h - getStatusBarHeight()
        }
        // Width always matches the display width; the factor of 1 leaves it unchanged.
        p.width = (d.width * 1).toInt()
        window!!.attributes = p
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        // Height falls back to subtracting 0 when the platform dimension is missing.
        val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = mContext.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

}
