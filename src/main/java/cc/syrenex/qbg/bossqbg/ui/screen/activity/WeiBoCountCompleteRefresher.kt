/*
 * Turns off swf's refreshing state when run from the view's post queue; a missing swf is skipped.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh

class WeiBoCountCompleteRefresher(val owner: WeiBoCountCompleteAction) : Runnable {
    override fun run() {
        owner.fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf)?.isRefreshing = false
    }
}
