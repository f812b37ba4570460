/*
 * Opens the detail screen for one dish row, passing the dish name as "keyword" along with the
 * fragment's current danpin date range.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart

import org.jetbrains.anko.support.v4.startActivity

class DanpinItemClickListener(private val item: DanpinItem, private val fragment: KanbanFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The range is read at click time, so it reflects the latest change, for example
        // TimeClickListener type 6.
        fragment.startActivity<OtoCommentTijiDetailActivity>("keyword" to item.dishName,
                "day" to fragment.dateTimeDayDanpin.toLangShowFormart(),
                "endDay" to fragment.dateTimeEndDanpin.toLangShowFormart())
    }

}
