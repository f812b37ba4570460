/*
 * Completion handler for the problem data request. It posts a reset of the pull-to-refresh spinner
 * and dismisses the loading indicator on the fragment's question view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView

import io.reactivex.functions.Action

internal class ProblemDataCompleteAction(val fragment: NewIndexFragment) : Action {
    override fun run() {
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
                ProblemDataCompleteRefreshRunnable(this)
        )
        fragment.questionView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
    }

}
