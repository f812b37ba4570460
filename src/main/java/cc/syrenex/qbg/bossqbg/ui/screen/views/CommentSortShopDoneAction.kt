/*
 * RxJava completion action for a DataViewFragment load: it posts a runnable that stops the swf
 * refresh spinner, then redraws the adapter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Action

internal class CommentSortShopDoneAction(val fragment: DataViewFragment):Action{
    override fun run() {
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
            CommentSortShopDoneRefresh(this))
        fragment.adapter.notifyDataSetChanged()
    }

}
