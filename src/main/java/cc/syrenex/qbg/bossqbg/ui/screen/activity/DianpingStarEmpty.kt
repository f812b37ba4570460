/*
 * Completion handler for the star request: it posts a DianpingStarEmptyRefresh onto the swipe
 * layout to stop its spinner, then hides loading2. The fragment's view must exist when it runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import io.reactivex.functions.Action

class DianpingStarEmpty(val fragment: FoucsBrandFragment): Action {
    override fun run() {
        val swf = fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf)
        if (swf != null){
            swf.post(DianpingStarEmptyRefresh(this))
        }
        fragment.view!!.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
    }
}
