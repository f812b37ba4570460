// Stand-in for the "slide" swipe-back library (not served by any registry here); written for this project from the app's calls.
// A rightward swipe that starts at the left edge finishes the activity while it is slideable.
package slide

import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent

abstract class SlideBackActivity : AppCompatActivity() {
    private var slideable = true
    private var downX = -1f

    fun setSlideable(slideable: Boolean) {
        this.slideable = slideable
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val edge = 24 * resources.displayMetrics.density
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = if (slideable && ev.x < edge) ev.x else -1f
            MotionEvent.ACTION_UP -> if (downX >= 0 && ev.x - downX > resources.displayMetrics.widthPixels / 3) {
                downX = -1f
                finish()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
