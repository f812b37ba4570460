/*
 * A BarChart that, when canResEvent is set, stops its scrolling parents from taking over its touch
 * gestures, so drags stay with the chart.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import com.github.mikephil.charting.charts.BarChart

class MyBarChart(context: Context?, attrs: AttributeSet?) : BarChart(context, attrs) {
    /**
     * This is off by default, so the chart acts like a plain BarChart until a caller turns it on.
     */
    var canResEvent: Boolean = false
    override fun onTouchEvent(evt: MotionEvent): Boolean {
        if(canResEvent){
            resEvent(parent)
        }
        return super.onTouchEvent(evt)
    }
    // Walks up the parents and keeps ViewPager / SwipeRefreshLayout from intercepting the touch
    private fun resEvent(par: ViewParent?) {
        if (par != null) when (par) {
            is ViewPager -> par.requestDisallowInterceptTouchEvent(true)
            is SwipeRefreshLayout -> {
                par.requestDisallowInterceptTouchEvent(true)
                // The walk keeps climbing past a SwipeRefreshLayout but stops at the first
                // ViewPager.
                resEvent(par.parent)
            }
            else -> resEvent(par.parent)
        }
    }
}
