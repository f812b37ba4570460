/*
 * Runnable posted by PaoxiProblemListSortCompleteAction. It finds the swf SwipeRefreshLayout in
 * the fragment's current view and turns refreshing off.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class PaoxiProblemListSortDoneRunnable(private val owner: PaoxiProblemListSortCompleteAction)  : Runnable {
    override fun run() {
        val swf=owner.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
        swf?.let{
            swf.isRefreshing=false}
    }
}
