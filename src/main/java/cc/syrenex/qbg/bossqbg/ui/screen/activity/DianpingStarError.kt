/*
 * Error handler for the star request. It posts DianpingStarErrorRefresh to stop the swipe spinner
 * and calls showWhite on tvError2 with argument 2 only while tvPingjunStar is selected. It then
 * sets the sadhdvsahg layout to GONE and hides loading2. The fragment's view must exist when it
 * runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import io.reactivex.functions.Consumer

//执行异常
class DianpingStarError(val fragment: FoucsBrandFragment): Consumer<Throwable> {
    override fun accept(it: Throwable) {
        fragment.view!!.findViewById<CustomSwipeToRefresh>(R.id.swf).post(DianpingStarErrorRefresh(this))
        val tvPingjunStar= fragment.view!!.findViewById<TextView>(R.id.tvPingjunStar)
        if (tvPingjunStar.isSelected){
            fragment.showWhite(fragment.view!!.findViewById<TextView>(R.id.tvError2), 2)
        }
        fragment.view!!.findViewById<LinearLayout>(R.id.sadhdvsahg).visibility = View.GONE
        fragment.view!!.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
    }

}
