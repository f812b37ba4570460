/*
 * Error handler for the store comparison request. It posts a reset of the refresh spinner, passes
 * the error text view to showWhite with argument 2, and dismisses the loading indicator.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView

import io.reactivex.functions.Consumer

internal class KmCompareErrorConsumer(val fragment: NewIndexFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {

        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
                KmCompareErrorRefreshRunnable(this)
        )
        var tvErrorView = fragment.jingtaiView.findViewById<TextView>(R.id.tvMendianError)
        // KmCompareSuccessConsumer passes the same argument 2 when a response is rejected, so both
        // failures end in the same showWhite call.
        fragment.showWhite(tvErrorView, 2)
        fragment.jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).dissMissLoading()
    }

}
