/*
 * Error handler for the index-score request. It posts DianpingIndexScoreErrorRefresh to stop the
 * swipe spinner and calls showWhite on tvError2 with argument 2 only while tvAllScore is selected.
 * Last, it hides loading2. The fragment's view must exist when it runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import io.reactivex.functions.Consumer

//执行异常
class DianpingIndexScoreError(val fragment: FoucsBrandFragment): Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf).post(DianpingIndexScoreErrorRefresh(this))
        val tvAllScore= fragment.view!!.findViewById<TextView>(R.id.tvAllScore)

        if (tvAllScore.isSelected){
            fragment.showWhite(fragment.view!!.findViewById<TextView>(R.id.tvError2), 2)
        }
        fragment.view!!.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
    }

}
