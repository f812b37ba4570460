package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

/**
 * Confirm of the shared date dialog opened by [KanbanFragmentTimeClick4] (Waimai section): stores the
 * picked range, fetches with it and closes the dialog.
 */
class KanbanFragmentTimeClick42(private val click: KanbanFragmentTimeClick4) : View.OnClickListener {
    override fun onClick(v: View?) {
        val kanban = click.kanban
        kanban.dateTimeDayWaimai = kanban.timeDialog.startDate.formartTwo()
        kanban.dateTimeEndDayWaimai = kanban.timeDialog.endDate.formartTwo()
        kanban.getWaimaiData(kanban.dateTimeDayWaimai.toParamsFormart(), kanban.dateTimeEndDayWaimai.toParamsFormart())
        kanban.timeDialog.dismiss()
    }
}
