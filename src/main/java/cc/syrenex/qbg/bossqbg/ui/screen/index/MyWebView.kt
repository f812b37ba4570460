/*
 * Extends `WebView` to report short taps to an optional listener. It does this by timing each
 * touch from `ACTION_DOWN` to `ACTION_UP`. Every event is still passed to the normal `WebView`
 * handling, so scrolling and page clicks keep working. `downTime` carries the down timestamp over
 * to the matching up event.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import unnamed.log

class MyWebView(context: Context, attrs:AttributeSet) : WebView(context,attrs) {
    private var onTouchScreenListener: OnTouchScreenListener? = null
    var downTime:Long = 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis()
            log("点击下=="+downTime)
        }
        if (event.action == MotionEvent.ACTION_UP) {
            val upTime = System.currentTimeMillis()
            log("点击qi=="+upTime)
            // If an up event arrives with no recent down, `downTime` is zero or old, so the gap is
            // large and no tap is reported.
            val spaceTime:Long = upTime- downTime
            log("时长是=="+spaceTime)
            // For example, a down at 1000 ms and an up at 1150 ms give a gap of 150, which is at
            // most 200, so the listener fires.
            if (spaceTime <= 200) {
                if (onTouchScreenListener != null) {
                    onTouchScreenListener!!.onTouchScreen()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnTouchScreenListener(onTouchScreenListener: OnTouchScreenListener) {
        this.onTouchScreenListener = onTouchScreenListener
    }

    interface OnTouchScreenListener {
         fun onTouchScreen()
    }
}
