/*
 * Completion handler for the store comparison request. It clears the pull-to-refresh spinner and
 * dismisses the loading indicator on the fragment's static view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView

import io.reactivex.functions.Action

internal class KmCompareCompleteAction(val fragment: NewIndexFragment) :
        Action {
    override fun run() {
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
                KmCompareCompleteRefreshRunnable(this)
        )
        // Runs at once, while the spinner reset waits for the posted runnable.
        fragment.jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).dissMissLoading()
    }

}
