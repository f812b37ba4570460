/*
 * Runnable posted by PaoxiProblemListSortErrorHandler that sets the swf SwipeRefreshLayout's
 * isRefreshing to false. The fragment must still have a view when it runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class PaoxiProblemListSortRefreshRunnable(private val owner: PaoxiProblemListSortErrorHandler<*>) : Runnable {
    override fun run() {
        val swf=owner.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
        swf.isRefreshing=false
    }
}
