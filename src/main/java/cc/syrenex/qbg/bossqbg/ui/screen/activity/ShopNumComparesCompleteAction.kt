/*
 * As an RxJava completion Action, posts a ShopNumComparesCompleteRefresher to swf to stop its
 * spinner, then hides loading1; the fragment must still have a view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView

import io.reactivex.functions.Action

class ShopNumComparesCompleteAction(val fragment:FoucsBrandFragment) : Action{
    override fun run() {
        fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf)?.post(ShopNumComparesCompleteRefresher(this))
        fragment.view!!.findViewById<KanBanLoadingView>(R.id.loading1).dissMissLoading()
    }
}
