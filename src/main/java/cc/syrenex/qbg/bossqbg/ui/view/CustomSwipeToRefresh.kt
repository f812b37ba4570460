/*
 * Decides for each gesture whether SwipeRefreshLayout may take the touch: ACTION_DOWN records the
 * start point and clears the flag, and a move that goes farther sideways than both the touch slop
 * and the vertical distance sets it. Once set, interception is refused for the rest of the
 * gesture.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * A pull-to-refresh layout that leaves mostly horizontal drags to its children (pagers, tables).
 */
class CustomSwipeToRefresh(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontal = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontal = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(ev.x - startX)
                // With a 16 px slop, dx 30 and dy 10 marks the gesture horizontal; dx 12 stays
                // under the slop and the base class decides.
                if (horizontal || (dx > touchSlop && dx > Math.abs(ev.y - startY))) {
                    horizontal = true
                    return false
                }
            }
        }
        // DOWN also reaches the base class, so it records its own start point.
        return super.onInterceptTouchEvent(ev)
    }
}
