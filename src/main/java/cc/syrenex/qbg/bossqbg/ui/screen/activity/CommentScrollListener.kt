/*
 * Runs as the setup block for a RecyclerView scroll listener. On every scroll event it shows or
 * hides two views, based on the first fully visible row.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cc.syrenex.qbg.bossqbg.R

import com.example.kotlin.zsj.kotlindemo.util.__Recycle_OnScrollListener

class CommentScrollListener(private val activity: CommentWajueActivity):(__Recycle_OnScrollListener) -> Unit {
    override fun invoke(it: __Recycle_OnScrollListener) {
        it.onScrolled { _, _, _ ->
            val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // Throws ClassCastException unless the list uses a LinearLayoutManager.
            val linearManager = recyclerView.layoutManager as LinearLayoutManager

            // Gives -1 when no row is fully visible, which hides both views. For example, position
            // 5 shows activityLl but not ivBackToTop.
            val position = linearManager.findFirstCompletelyVisibleItemPosition()
            activity.findViewById<LinearLayout>(R.id.activityLl).visibility = if (position>=3) View.VISIBLE else View.GONE
            activity.findViewById<ImageView>(R.id.ivBackToTop).visibility = if (position>=7) View.VISIBLE else View.GONE
        }
    }
}
