/*
 * A Runnable that turns on the swf layout's refresh indicator, so it can be posted to run later.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import cc.syrenex.qbg.bossqbg.R

class SwipeRefreshStarter(private val view: View) : Runnable {
    override fun run() {
        view.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
    }
}
