/*
 * Listens to the decor view's global layouts and measures how much of the root lies below the
 * visible window frame. More than a quarter of the root height counts as the keyboard shown. The
 * shown flag makes show and hide each fire once per change, not on every layout. remove must be
 * called to detach the layout callback.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells a listener when the soft keyboard shows or hides, from the height the window loses.
 */
class KeyBordStateUtil(activity: Activity) {

    interface onKeyBordStateListener {
        fun onSoftKeyBoardShow(keyboardHeight: Int)
        fun onSoftKeyBoardHide()
    }

    private val root: View = activity.window.decorView
    private var listener: onKeyBordStateListener? = null
    private var shown = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val hidden = root.height - visible.bottom
        // A 1920 px root with the visible bottom at 1100 hides 820 px, above the 480 px threshold,
        // so show fires with 820; a small system bar stays under it.
        if (hidden > root.height / 4) {
            if (!shown) listener?.onSoftKeyBoardShow(hidden)
            shown = true
        } else if (shown) {
            shown = false
            listener?.onSoftKeyBoardHide()
        }
    }

    fun addOnKeyBordStateListener(listener: onKeyBordStateListener) {
        this.listener = listener
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun removeOnKeyBordStateListener() {
        listener = null
        // Clearing the listener first means no callback reaches it after this call.
        root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
