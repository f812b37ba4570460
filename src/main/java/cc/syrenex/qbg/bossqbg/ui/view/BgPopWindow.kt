/*
 * Shows a popup that drops from just below an anchor view down to the stored screen height, with a
 * caller's view placed at the top of its root layout. show sizes and places the popup and fades vv
 * in. Dismissing fades vv out and then hides it, and tapping vv dismisses the popup. The screen
 * height is read from preferences only once, at construction.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.dp
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import kotlinx.android.synthetic.main.pop_bgwindow.view.*
import org.jetbrains.anko.backgroundColor

open class BgPopWindow(w: Int, val context: Activity) : PopupWindow() {
    var HPX: Int = 0

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_bgwindow, null)
        isFocusable = true
        width = w
        height = context.dp(350)
        isOutsideTouchable = true
        // PopupWindow relies on a background drawable to handle outside touches, and a fully
        // transparent one keeps that background invisible.
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)
        setOnDismissListener {
            val bb = ObjectAnimator.ofFloat(contentView.findViewById<View>(R.id.vv), View.ALPHA, 1f, 0f)
            bb.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    contentView.findViewById<View>(R.id.vv).visibility = View.GONE
                }
            })
            bb.duration = 200
            bb.start()
        }
        // screen height stored in preferences
        var height by DelegatesExt.preference(Constant.PHONE_HEIGHT, 0)
        HPX = height
        contentView.findViewById<View>(R.id.vv).setOnClickListener { this@BgPopWindow.dismiss() }
    }

    fun setSelfView(view: View,h:Int) {
        val lp = LinearLayout.LayoutParams(-1,h)
        view.backgroundColor = Color.WHITE
        // When root has more than one child, the view at index 0 is treated as the one from an
        // earlier call and replaced, so repeated calls keep a single custom view at the top.
        if (contentView.root.childCount > 1)
            contentView.findViewById<LinearLayout>(R.id.root).removeViewAt(0)
        contentView.findViewById<LinearLayout>(R.id.root).addView(view, 0, lp)
    }

    fun show(view: View) {
        val a = intArrayOf(1, 1)
        view.getLocationInWindow(a)
        // The height runs from the anchor's bottom edge to the stored screen height and is set
        // before showing. For example, HPX 1920, anchor top 200 and anchor height 100 give 1620
        // pixels, and the popup is shown at y 300.
        this@BgPopWindow.height = HPX - a[1] - view.height
        showAtLocation(context.window.decorView, Gravity.NO_GRAVITY, a[0], a[1] + view.height)
        val bb = ObjectAnimator.ofFloat(contentView.findViewById<View>(R.id.vv), View.ALPHA, 0f, 1f)
        bb.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                contentView.findViewById<View>(R.id.vv).visibility = View.VISIBLE
            }
        })
        bb.duration = 200
        bb.start()
    }
}
