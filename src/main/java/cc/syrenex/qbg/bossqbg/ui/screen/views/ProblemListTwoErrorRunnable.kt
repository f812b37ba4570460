/*
 * Runnable built from a ProblemListTwoErrorConsumer, whose fragment it reads. It turns off
 * refreshing on that fragment's swf SwipeRefreshLayout.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class ProblemListTwoErrorRunnable(private val owner: ProblemListTwoErrorConsumer) : Runnable {
    override fun run() {
        owner.fragment.view!!
                .findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
    }
}
