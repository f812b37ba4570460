/*
 * Runnable built around a ShopNumComparesErrorConsumer; it reaches the fragment through that
 * parent and clears the swipe layout's refreshing flag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh

//UI刷新
class ShopNumComparesErrorRefresh(private val parent: ShopNumComparesErrorConsumer):Runnable{
    override fun run() {
        val swf = parent.fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf)
        swf.isRefreshing = false
    }
}
