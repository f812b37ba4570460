package cc.syrenex.qbg.bossqbg.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * View helpers, also called from Java (hence the static methods).
 */
object ViewUtils {

    /**
     * Renders a view that is not attached to a window (e.g. freshly inflated map marker layout)
     * into a bitmap: it is measured at its wrap-content size, laid out and drawn on a canvas.
     * A view that measures to zero still gives a 1x1 bitmap, since a bitmap cannot be empty.
     */
    @JvmStatic
    fun convertViewToBitmap(view: View): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        val w = Math.max(view.measuredWidth, 1)
        val h = Math.max(view.measuredHeight, 1)
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Height of the system status bar in px, read from the framework dimen "status_bar_height";
     * 0 when the platform does not define it.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Converts a dp value to px, rounded to the nearest pixel (same rule as [dp]).
     */
    @JvmStatic
    fun toPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (scale * dp + 0.5f).toInt()
    }
}
