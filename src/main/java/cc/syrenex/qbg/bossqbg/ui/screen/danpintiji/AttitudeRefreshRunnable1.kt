/*
 * When run, finds the SwipeRefreshLayout with id srl inside the held view and shows its refresh
 * spinner.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import cc.syrenex.qbg.bossqbg.R

internal class AttitudeRefreshRunnable1(private val view: View):Runnable{

    override fun run() {
        view.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
    }
}
