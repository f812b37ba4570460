/*
 * Error Consumer that ignores the Throwable and posts ProblemListErrorRunnable to the swf layout
 * to clear its refreshing state. Unlike the sort error handlers, it does not notify the adapter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Consumer

internal class ProblemListErrorHandler<T>(val fragment:DataViewProblemFragment):Consumer<Throwable>{
    override fun accept(t: Throwable?) {
        val swf = fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
        swf.    post (ProblemListErrorRunnable(this))
    }

}
