/*
 * Registers a page-selected handler that keeps the activity's header in step with the ViewPager.
 * The three top tabs mark which of pages 0, 1 and 2 is current. The time label and the left title
 * change with the page.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.example.kotlin.zsj.kotlindemo.util.__ViewPager_OnPageChangeListener

class PageChangeSetup(val activity: HuiTouLiushikeActivity): (__ViewPager_OnPageChangeListener)->Unit {
    override fun invoke(p: __ViewPager_OnPageChangeListener) {
        p.onPageSelected {
            // Each tab's selected flag is a plain comparison, so exactly one tab is on for pages 0
            // to 2 and none for any other index.
            activity.findViewById<TextView>(R.id.tvTopLeft).isSelected = it == 0
            activity.findViewById<TextView>(R.id.tvTopRight).isSelected = it == 1
            activity.findViewById<TextView>(R.id.tvZhunhuitouke).isSelected = it == 2
            // Pages 0 and 1 show the range from mDay to mEndDay, while any other page shows the
            // market name passed through withMyArrow.
            activity.findViewById<TextView>(R.id.tv_time).setText(when (it) {
                0, 1 -> "${activity.mDay.toShowFormart()}~${activity.mEndDay.toShowFormart()}"
                else -> {
                    activity.market.marketName.withMyArrow()
                }
            })
            // This uses the same split as the time label, so selecting page 2 hides the left
            // title.
            activity.findViewById<TextView>(R.id.tvTitleLeft).visibility = when (it) {
                0, 1 -> View.VISIBLE
                else -> {
                    View.GONE
                }
            }
        }
    }
}
