/*
 * Turns off swf's refreshing state when run from the view's post queue after an error was handled.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh

class ShopNumComparesErrorRefresher(val owner: ShopNumComparesErrorConsumer) : Runnable {
    override fun run() {
        owner.fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf).isRefreshing = false
    }
}
