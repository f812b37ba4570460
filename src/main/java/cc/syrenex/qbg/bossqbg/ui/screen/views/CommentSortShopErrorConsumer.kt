/*
 * RxJava error consumer for a DataViewFragment load: it redraws the adapter with whatever data it
 * already holds, then posts a spinner reset. The throwable is never read.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Consumer

internal class CommentSortShopErrorConsumer<T>(val fragment: DataViewFragment):Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.adapter.notifyDataSetChanged()
        // The reset is posted rather than done inline, so it runs on the layout's UI thread queue
        // after the redraw.
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
            CommentSortShopErrorRefresh(consumer = this))
    }

}
