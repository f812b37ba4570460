/*
 * Attaches a scroll callback to the activity's list. After each scroll, it shows or hides two
 * views based on the first fully visible row.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import com.example.kotlin.zsj.kotlindemo.util.__Recycle_OnScrollListener

/**
 * 返回顶部操作组件

 */
internal class BackToTopScrollListener(private val activity: QuestionPaoxiActivity) : (__Recycle_OnScrollListener) -> Unit {

    override fun invoke(rl: __Recycle_OnScrollListener) {
        rl.onScrolled { d, dx, dy ->
            val view = activity.findViewById(R.id.rv) as RecyclerView
            // This cast throws unless the list uses a LinearLayoutManager.
            val lm = view.layoutManager as LinearLayoutManager
            // This is -1 when no row is fully visible, which hides both views.
            val p = lm.findFirstCompletelyVisibleItemPosition()
            activity.findViewById<View>(R.id.activityLl).visibility = if (p >= 2) View.VISIBLE else View.GONE
            // At position 5 activityLl shows, but the back-to-top button stays hidden until 10.
            activity.findViewById<View>(R.id.ivBackToTop).visibility = if (p >= 10) View.VISIBLE else View.GONE
        }

    }
}
