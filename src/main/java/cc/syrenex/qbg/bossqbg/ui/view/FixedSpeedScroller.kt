package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * A scroller for ViewPager whose page changes always take [duration] ms, however far they go.
 */
class FixedSpeedScroller(context: Context, var duration: Int = 800) : Scroller(context, DecelerateInterpolator()) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) = super.startScroll(startX, startY, dx, dy, duration)

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) = super.startScroll(startX, startY, dx, dy, this.duration)
}
