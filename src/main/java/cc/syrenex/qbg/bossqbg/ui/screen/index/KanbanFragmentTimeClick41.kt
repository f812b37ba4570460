package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

/**
 * Confirm of the shared date dialog opened by [KanbanFragmentTimeClick4] (Oto section): stores the
 * picked range, fetches with it and closes the dialog.
 */
class KanbanFragmentTimeClick41(private val click: KanbanFragmentTimeClick4) : View.OnClickListener {
    override fun onClick(v: View?) {
        val kanban = click.kanban
        kanban.dateTimeDay = kanban.timeDialog.startDate.formartTwo()
        kanban.dateTimeEndDay = kanban.timeDialog.endDate.formartTwo()
        kanban.getOtoData(kanban.dateTimeDay.toParamsFormart(), kanban.dateTimeEndDay.toParamsFormart())
        kanban.timeDialog.dismiss()
    }
}
