/*
 * Runnable posted by CommentSortShopDoneAction that clears the swf spinner on the action's
 * fragment; it throws if that fragment's view is gone.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

internal class CommentSortShopDoneRefresh(private val action: CommentSortShopDoneAction):Runnable {
    override fun run() {
        action.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing=false
    }

}
