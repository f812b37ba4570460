/*
 * Runnable posted by DianpingStarError; it reaches the fragment through its parent and clears the
 * swipe layout's refreshing flag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh

//UI刷新
class DianpingStarErrorRefresh(private val parent: DianpingStarError):Runnable{
    override fun run() {
        val swf = parent.fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf)
        swf.isRefreshing = false
    }
}
