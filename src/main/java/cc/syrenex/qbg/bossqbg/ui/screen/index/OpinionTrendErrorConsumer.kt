/*
 * Error handler for the opinion trend request. Like the completion handler, it only posts a
 * spinner reset and shows no error view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Consumer

internal class OpinionTrendErrorConsumer(val fragment: NewIndexFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {

        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
                OpinionTrendErrorRefreshRunnable(this)
        )
    }

}
