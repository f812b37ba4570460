/*
 * Runnable posted by DianpingIndexScoreEmpty; it reaches the fragment through its parent and
 * clears the swipe layout's refreshing flag only if the layout is found.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh

class DianpingIndexScoreEmptyRefresh(private val parent: DianpingIndexScoreEmpty):Runnable{
    override fun run() {
        val swf =  parent.fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf)
        if (swf != null){
            swf.isRefreshing = false;
        }

    }

}
