package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

/**
 * Confirm of the shared date dialog opened by [KanbanFragmentTimeClick4] (GoodRate section): stores the
 * picked range, fetches with it and closes the dialog.
 */
class KanbanFragmentTimeClick43(private val click: KanbanFragmentTimeClick4) : View.OnClickListener {
    override fun onClick(v: View?) {
        val kanban = click.kanban
        kanban.dateTimeDayGoodRate = kanban.timeDialog.startDate.formartTwo()
        kanban.dateTimeEndDayGoodRate = kanban.timeDialog.endDate.formartTwo()
        kanban.getGoodRateData(kanban.dateTimeDayGoodRate.toParamsFormart(), kanban.dateTimeEndDayGoodRate.toParamsFormart())
        kanban.timeDialog.dismiss()
    }
}
