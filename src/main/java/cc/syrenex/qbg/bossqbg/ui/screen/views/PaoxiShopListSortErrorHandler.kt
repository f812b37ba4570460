/*
 * Error counterpart of PaoxiShopListSortCompleteAction. It ignores the Throwable, still refreshes
 * the adapter, and posts PaoxiShopListSortRefreshRunnable to stop the swf refresh indicator.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Consumer

internal class PaoxiShopListSortErrorHandler<T>(val fragment:DataViewProblemFragment):Consumer<Throwable>{
    override fun accept(t: Throwable?) {
        fragment.adapter.notifyDataSetChanged()
        val swf=fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
        swf.post(PaoxiShopListSortRefreshRunnable(this))
    }

}
