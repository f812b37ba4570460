package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A picker list: items snap to the centre of [recyclerView], shrink towards [scale] (and fade, when
 * [isAlpha]) the farther they are from it, and the centred item is reported to
 * [OnSelectedViewListener] each time scrolling stops. [itemCount] is how many items span the list,
 * which sets how fast the size falls off; [wpx] is the list's width (height when vertical) in px
 * and [itemSize] one item's, used to pad the list so the first and last items can reach the centre.
 */
class PickerLayoutManager(
        context: Context,
        private val recyclerView: RecyclerView,
        orientation: Int,
        reverseLayout: Boolean,
        private val itemCount: Int,
        private val scale: Float,
        private val isAlpha: Boolean,
        private val wpx: Int,
        private val itemSize: Int
) : LinearLayoutManager(context, orientation, reverseLayout) {

    interface OnSelectedViewListener {
        fun onSelectedView(selectedView: View, position: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private var onSelectedViewListener: OnSelectedViewListener? = null

    /** Adapter position of the item nearest the centre, -1 while there is none. */
    var middlePos: Int = -1
        private set

    init {
        recyclerView.clipToPadding = false
        // With no known width (wpx 0), the list's own size is used once it has been laid out.
        if (wpx > 0) padToCentre(wpx) else recyclerView.post {
            padToCentre(if (orientation == OrientationHelper.HORIZONTAL) recyclerView.width else recyclerView.height)
        }
    }

    /** Pads both ends by half of what is left beside one item, so the first and last item can sit in the centre. */
    private fun padToCentre(size: Int) {
        val pad = Math.max(0, (size - itemSize) / 2)
        if (orientation == OrientationHelper.HORIZONTAL) {
            recyclerView.setPadding(pad, recyclerView.paddingTop, pad, recyclerView.paddingBottom)
        } else {
            recyclerView.setPadding(recyclerView.paddingLeft, pad, recyclerView.paddingRight, pad)
        }
    }

    fun setOnSelectedViewListener(listener: OnSelectedViewListener) {
        onSelectedViewListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        if (view != null && view.onFlingListener == null) snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        scaleChildren()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val v = snapHelper.findSnapView(this) ?: return
            val p = getPosition(v)
            middlePos = p
            onSelectedViewListener?.onSelectedView(v, p)
        }
    }

    /** Scales (and fades) every child by its distance from the centre and updates [middlePos]. */
    private fun scaleChildren() {
        val horizontal = orientation == OrientationHelper.HORIZONTAL
        val center = if (horizontal) (paddingLeft + width - paddingRight) / 2f else (paddingTop + height - paddingBottom) / 2f
        val span = Math.max(1f, itemSize * Math.max(1, itemCount) / 2f)
        var nearest = -1
        var nearestDist = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (horizontal) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            val dist = Math.abs(childCenter - center)
            val f = Math.min(1f, dist / span)
            val s = 1f - (1f - scale) * f
            child.scaleX = s
            child.scaleY = s
            if (isAlpha) child.alpha = s
            if (dist < nearestDist) {
                nearestDist = dist
                nearest = getPosition(child)
            }
        }
        middlePos = nearest
    }
}
