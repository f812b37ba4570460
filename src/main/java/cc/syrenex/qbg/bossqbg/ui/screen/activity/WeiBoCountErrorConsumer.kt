/*
 * Handles an RxJava error by posting a WeiBoCountErrorRefresher to stop swf's spinner, passing
 * tvError3 and 2 to the fragment's showWhite, then hiding loading3; the Throwable itself is never
 * read.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView

import io.reactivex.functions.Consumer

class WeiBoCountErrorConsumer(val fragment: FoucsBrandFragment) : Consumer<Throwable>{
    override fun accept(it: Throwable) {
        fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf).post(WeiBoCountErrorRefresher(this))
        fragment.showWhite(fragment.view!!.findViewById<TextView>(R.id.tvError3),2)
        fragment.view!!.findViewById<KanBanLoadingView>(R.id.loading3).dissMissLoading()
    }
}
