package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * A scroller for ViewPager whose page changes always take [fixedDuration] ms, however far they go.
 */
class FixedSpeedScroller(context: Context, var fixedDuration: Int = 800) : Scroller(context, DecelerateInterpolator()) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) = super.startScroll(startX, startY, dx, dy, fixedDuration)

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) = super.startScroll(startX, startY, dx, dy, fixedDuration)
}
