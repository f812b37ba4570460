/*
 * Relays every scroll change to at most one listener, passing itself along with the new and old
 * offsets after ScrollView has handled the change.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports its scroll position to one listener (works below API 23 too).
 */
class CustomScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ScrollView(context, attrs, defStyleAttr) {

    interface OnScrollChangeListener {
        fun onScrollChanged(scrollView: CustomScrollView, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var onScrollChangeListener: OnScrollChangeListener? = null

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    fun setOnScrollChangeListener(listener: OnScrollChangeListener?) {
        onScrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Skipped silently while no listener is set.
        onScrollChangeListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
