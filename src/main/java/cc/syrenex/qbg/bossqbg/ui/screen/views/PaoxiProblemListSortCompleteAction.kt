/*
 * Completion callback for an Rx stream. It notifies the fragment's list adapter of changes and
 * posts PaoxiProblemListSortDoneRunnable to the swf layout so that its refreshing indicator is
 * cleared.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Action

internal class PaoxiProblemListSortCompleteAction(val fragment:DataViewProblemFragment):Action{
    override fun run() {
        val swf=fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
        swf?.let{
            // The post queues the indicator reset on the view's message queue, so it runs after
            // this method returns.
            swf.post(PaoxiProblemListSortDoneRunnable(this))}
        fragment.adapter.notifyDataSetChanged()

    }

}
