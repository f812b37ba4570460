/*
 * Android view helpers for unit conversion, colour lookup, visibility toggling, scrolling and
 * rendering views to bitmaps. The Activity, Fragment and Context overloads of dp and color repeat
 * the same formula for each receiver type. The untyped color and sp2px read resources from the
 * App.app singleton, so they need it to be initialised first.
 */
package cc.syrenex.qbg.bossqbg.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R

fun Activity.dp( dp:Int) : Int{
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before toInt rounds to the nearest pixel. For example, at density 2.75, 10dp
    // gives 27.5 + 0.5 = 28.
    return (scale * dp + 0.5).toInt()
}

fun Activity.color( color:Int ):Int{
    return this.resources.getColor( color )
}

fun color( color:Int ):Int{
    return App.app.resources.getColor( color )
}

fun Fragment.color( color:Int ):Int{
    return this.resources.getColor( color )
}

fun Context.color( color:Int ):Int{
    return this.resources.getColor( color )
}

fun Fragment.dp(dp:Int): Int {
    val scale = this.resources.displayMetrics.density
    return (scale * dp + 0.5).toInt()
}

fun Context.dp(dp:Int): Int {
    val scale = this.resources.displayMetrics.density
    return (scale * dp + 0.5).toInt()
}

/**
 * Context.dp compiles to the same static JVM signature as this function, so the distinct JVM name
 * avoids a clash. colorOf and the setVisible pair below rely on the same idea.
 */
@JvmName("dpOf")
fun dp(context: Context, dp: Int): Int = context.dp(dp)

@JvmName("colorOf")
fun color(context: Context, color: Int): Int = context.color(color)

fun Activity.sp2px(spValue: Float): Float {
    // Uses the metrics of App.app, not the receiver's. It returns an unrounded Float that carries
    // the 0.5 offset.
    val fontScale = App.app.resources.displayMetrics.scaledDensity
    return spValue * fontScale + 0.5f

}

fun Drawable.toColor( tint:Int ):Drawable {
    val wrapDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTint(wrapDrawable, tint)
    return wrapDrawable
}

fun SwipeRefreshLayout.initColor(){
    setColorSchemeColors(resources.getColor(R.color.mainOrange), resources.getColor(R.color.mainGreen) )
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) { visibility = if(value) View.VISIBLE else View.GONE }

/**
 * Setting this to false makes the view VISIBLE, not GONE.
 */
var View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) { visibility = if(value) View.INVISIBLE else View.VISIBLE }

var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) { visibility = if(value) View.GONE else View.VISIBLE }

/**
 * Puts item n at the top edge when it is visible or above the screen.
 */
fun RecyclerView.scrollToPos(n: Int) {
    // The cast throws if the layout manager is missing or is not a LinearLayoutManager.
    val linearLayoutManager = layoutManager as LinearLayoutManager
    val firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition()
    val lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition()
    if (n <= firstVisiblePos) {
        this.scrollToPosition(n)
    } else if (n <= lastVisiblePos) {
        // Child indexes count from the first visible item, so with firstVisiblePos 5 and n 7 this
        // reads child 2. Scrolling by its top offset moves it to the top edge.
        val top = this.getChildAt(n - firstVisiblePos).top
        this.scrollBy(0, top)
    } else {
        // An item past the last visible one is only brought into view, which usually leaves it at
        // the bottom edge rather than the top.
        this.scrollToPosition(n)
    }
}


/**
 * Create a [Bitmap][android.graphics.Bitmap] from the given view and optional color [Bitmap.Config]
 *
 * The resulting bitmap will have width of [View.getWidth] and height of [View.getHeight]
 *
 * @throws IllegalStateException If the view has not been laid-out
 */
fun View.toBitmap(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
    if (ViewCompat.isLaidOut(this)) {
        val bitmap = Bitmap.createBitmap(width, height, config)
        draw(Canvas(bitmap))
        return bitmap
    } else {
        throw IllegalStateException("View needs to be laid out before calling toBitmap()")
    }
}


/**
 * Executes the given [block] function on this Bitmap with a [Canvas] created on top of this bitmap.
 * This function will always return this bitmap
 */
inline fun Bitmap.applyCanvas(block: Canvas.() -> Unit): Bitmap = Canvas(this).run {
    // The block runs with the new Canvas as its receiver, and its drawing goes into this bitmap.
    block()
    this@applyCanvas
}

@JvmName("setVisibleShown")
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

/**
 * Reading this property hides the view as a side effect, and visible below shows it the same way.
 */
val View.gone: Unit get() = setVisible(false)

val View.visible: Unit get() = setVisible(true)
