/*
 * Runnable posted by CommentSortShopErrorConsumer that clears the swf spinner on the consumer's
 * fragment; it throws if the view is null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class CommentSortShopErrorRefresh(private val consumer: CommentSortShopErrorConsumer<*>) :Runnable{
    override fun run() {
        consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing=false
    }
}
