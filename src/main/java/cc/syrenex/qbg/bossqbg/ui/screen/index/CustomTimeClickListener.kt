package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

/**
 * "Custom" time option: opens the shared date dialog preset to the section's range (type 0 o2o,
 * 1 waimai, 2 good rate) and binds the matching confirm listener; other types only close the popup.
 */
class CustomTimeClickListener(val fragment: KanbanFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (type) {
            0 -> {
                fragment.timeDialog.setCheckDate(fragment.dateTimeDay, fragment.dateTimeEndDay)
                fragment.timeDialog.confirm.setOnClickListener(CustomTimeOtoConfirmListener(this))
                fragment.timeDialog.show()
            }
            1 -> {
                fragment.timeDialog.setCheckDate(fragment.dateTimeDayWaimai, fragment.dateTimeEndDayWaimai)
                fragment.timeDialog.confirm.setOnClickListener(CustomTimeWaimaiConfirmListener(this))
                fragment.timeDialog.show()
            }
            2 -> {
                fragment.timeDialog.setCheckDate(fragment.dateTimeDayGoodRate, fragment.dateTimeEndDayGoodRate)
                fragment.timeDialog.confirm.setOnClickListener(CustomTimeGoodRateConfirmListener(this))
                fragment.timeDialog.show()
            }
        }
        fragment.timePop.dismiss()
    }
}
