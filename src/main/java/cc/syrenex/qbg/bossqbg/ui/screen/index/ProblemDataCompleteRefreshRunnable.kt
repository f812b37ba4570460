/*
 * Posted by ProblemDataCompleteAction; switches off the SwipeRefreshLayout spinner, and needs the
 * fragment's view to still exist.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class ProblemDataCompleteRefreshRunnable(private val action: ProblemDataCompleteAction) : Runnable {
    override fun run() {
        action.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
    }

}
