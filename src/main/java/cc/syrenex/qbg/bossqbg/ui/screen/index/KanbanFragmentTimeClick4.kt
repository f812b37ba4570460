/*
 * Opens a shared date-range dialog for one kanban section, chosen by `type`, and closes `timePop`
 * afterward. Before showing the dialog, it loads that section's stored start and end dates into
 * it. It also installs a confirm handler that saves the picked range and reloads the section.
 * Types 0, 1 and 2 hand confirmation to separate listener classes, which receive this instance.
 * Types 4 and 6 handle confirmation inline. Type 9 sets a fixed value and fetches without any
 * dialog.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

class KanbanFragmentTimeClick4(val kanban: KanbanFragment, val type: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
     when(type){
         0 ->{
             kanban.timeDialog.setCheckDate(kanban.dateTimeDay, kanban.dateTimeEndDay)
             // The dialog is shared by every section, so its confirm listener is replaced on each
             // click and only the latest one is active.
             kanban.timeDialog.confirm.setOnClickListener(KanbanFragmentTimeClick41(this))
             kanban.timeDialog.show()
         }
         1 ->{
             kanban.timeDialog.setCheckDate(kanban.dateTimeDayWaimai, kanban.dateTimeEndDayWaimai)
             kanban.timeDialog.confirm.setOnClickListener(KanbanFragmentTimeClick42(this))
             kanban.timeDialog.show()
         }
         2 ->{
             kanban.timeDialog.setCheckDate(kanban.dateTimeDayGoodRate, kanban.dateTimeEndDayGoodRate)
             kanban.timeDialog.confirm.setOnClickListener(KanbanFragmentTimeClick43(this))
             kanban.timeDialog.show()
         }
         4 ->{
           kanban.timeDialog.setCheckDate(kanban.dateTimeDayChupin,kanban.dateTimeEndDayChupin)
             kanban.timeDialog.confirm.setOnClickListener {
               // Dates are stored in `formartTwo` form and converted with `toParamsFormart` only
               // when building the request.
               kanban.dateTimeDayChupin=formartTwo(kanban.timeDialog.startDate)
               kanban.dateTimeEndDayChupin=formartTwo(kanban.timeDialog.endDate)
               kanban.getChupinData(kanban.dateTimeDayChupin.toParamsFormart(), kanban.dateTimeEndDayChupin.toParamsFormart())
               kanban.timeDialog.dismiss()
           }
             kanban.timeDialog.show()
         }
         6 ->{//单品
             kanban.timeDialog.setCheckDate(kanban.dateTimeDayDanpin,kanban.dateTimeEndDanpin)
             kanban.timeDialog.confirm.setOnClickListener {
                 kanban.dateTimeDayDanpin=formartTwo(kanban.timeDialog.startDate)
                 kanban.dateTimeEndDanpin=formartTwo(kanban.timeDialog.endDate)
                 kanban.getDanpintijiData(kanban.dateTimeDayDanpin.toParamsFormart(), kanban.dateTimeEndDanpin.toParamsFormart())
                 kanban.timeDialog.dismiss()
             }
             kanban.timeDialog.show()
         }
         9 ->{// 常用功能
             // The dialog is skipped here; the fixed value is stored first so that later reads of
             // `ofenGoDay` match this request.
             kanban.ofenGoDay="12"
             kanban.getOfenGo(kanban.ofenGoDay)
         }
     }
      // This runs for every type, including unlisted ones, so the popup always closes.
      kanban.timePop.dismiss()
    }
}
