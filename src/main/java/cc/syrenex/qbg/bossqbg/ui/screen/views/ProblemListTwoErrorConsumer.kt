/*
 * On any error from the stream, posts ProblemListTwoErrorRunnable to the fragment's swf refresh
 * layout so that it runs on the UI thread. The fragment's view must exist, because view!! throws
 * when it is null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v4.widget.SwipeRefreshLayout

import cc.syrenex.qbg.bossqbg.R

import io.reactivex.functions.Consumer

class ProblemListTwoErrorConsumer(val fragment: DataViewProblemFragment) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(
            ProblemListTwoErrorRunnable(
                this
            )
        )
    }
}
