/*
 * Posted by OpinionTrendErrorConsumer; clears the SwipeRefreshLayout's refreshing state, throwing
 * if the fragment's view is gone.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class OpinionTrendErrorRefreshRunnable(private val consumer: OpinionTrendErrorConsumer) : Runnable {
    override fun run() {
        consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
    }

}
