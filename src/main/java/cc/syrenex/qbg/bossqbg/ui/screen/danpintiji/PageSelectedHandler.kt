/*
 * Registers an onPageSelected callback that keeps three top tabs and their arrows in step with the
 * current page. Page 0 selects the left tab, page 2 the right tab, and any other index the middle
 * tab. Each branch selects exactly one tab, shows exactly one arrow and hides the other two. Views
 * are looked up in the activity on every page change.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import com.example.kotlin.zsj.kotlindemo.util.__ViewPager_OnPageChangeListener

// Updates the top tab highlight and arrows when the selected page changes
internal class PageSelectedHandler(private val activity: OtoCommentTijiDetailActivity) :
    (__ViewPager_OnPageChangeListener) -> Unit {
    /**
     * Only installs the callback; nothing changes on screen until a page is selected.
     */
    override fun invoke(t: __ViewPager_OnPageChangeListener) {
        t.onPageSelected {
            when (it) {
                // Left tab selected, with only the left arrow visible.
                0 -> {
                    activity.findViewById<ImageView>(R.id.ivArrowRight).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvTopLeft).isSelected = true
                    activity.findViewById<TextView>(R.id.tvTopRight).isSelected = false
                    activity.findViewById<TextView>(R.id.tvTopMiddle).isSelected = false
                    activity.findViewById<ImageView>(R.id.ivArrowMiddle).visibility = View.GONE
                }
                // Right tab selected, with only the right arrow visible.
                2 -> {
                    activity.findViewById<ImageView>(R.id.ivArrowRight).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvTopLeft).isSelected = false
                    activity.findViewById<TextView>(R.id.tvTopRight).isSelected = true
                    activity.findViewById<TextView>(R.id.tvTopMiddle).isSelected = false
                    activity.findViewById<ImageView>(R.id.ivArrowMiddle).visibility = View.GONE
                }
                else -> {
                    // Any index other than 0 or 2, such as 1 or 3, selects the middle tab and
                    // shows only its arrow.
                    activity.findViewById<ImageView>(R.id.ivArrowRight).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvTopLeft).isSelected = false
                    activity.findViewById<TextView>(R.id.tvTopRight).isSelected = false
                    activity.findViewById<TextView>(R.id.tvTopMiddle).isSelected = true
                    activity.findViewById<ImageView>(R.id.ivArrowMiddle).visibility = View.VISIBLE
                }
            }
        }
    }
}
