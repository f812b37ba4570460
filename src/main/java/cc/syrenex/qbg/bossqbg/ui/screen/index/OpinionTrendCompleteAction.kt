/*
 * Completion handler for the opinion trend request. It only posts a runnable that turns off the
 * fragment's pull-to-refresh spinner.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Action

internal class OpinionTrendCompleteAction(val fragment: NewIndexFragment) :
        Action {
    override fun run() {
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(OpinionTrendCompleteRefreshRunnable(this))

    }

}
