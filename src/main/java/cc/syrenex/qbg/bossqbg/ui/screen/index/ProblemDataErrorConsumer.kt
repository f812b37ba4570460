/*
 * Error handler for the problem data request. It posts a spinner reset, passes the question view's
 * top error text view to showWhite with argument 2, and dismisses the loading indicator.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView

import io.reactivex.functions.Consumer

internal class ProblemDataErrorConsumer(val fragment: NewIndexFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {

        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
                ProblemDataErrorRefreshRunnable(this)
        )
        var tvErrorView = fragment.questionView.findViewById<TextView>(R.id.tvErrorTop44)
        // Uses the same argument 2 as the comparison error path.
        fragment.showWhite(tvErrorView, 2)
        fragment.questionView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
    }

}
