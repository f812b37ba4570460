/*
 * Handles the choices in the fragment's time popup. The type value chooses the section and what
 * happens: types 0, 1, 2, 4 and 6 set that section's range to last week and reload it. Types 3 and
 * 8 open the custom-range dialog with a matching confirm listener. Types 7 and 9 request a
 * three-day view. Any other value only closes the popup.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import org.joda.time.DateTime

/**
 * The fragment is public so that ShejiaoConfirmListener and HuitouliushiConfirmListener can reach
 * it through this listener.
 */
class TimeClickListener(val fragment: KanbanFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(it: View?) {
        when (type) {
            0 -> {  //上周
                val a = DateTime.now()
                // Joda dayOfWeek min and max give the ISO Monday and Sunday of the week one week
                // back, and both keep the current time of day. For example, on a Wednesday this
                // gives Monday and Sunday of the previous week.
                fragment.dateTimeDay = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                fragment.dateTimeEndDay = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                // Unlike the dialog confirm listeners, this request passes "7" and an empty end
                // instead of formatted dates.
                fragment.getOtoData("7", "")
            }
            1 -> {
                val a = DateTime.now()
                fragment.dateTimeDayWaimai = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                fragment.dateTimeEndDayWaimai = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                fragment.getWaimaiData("7", "")
            }
            2 -> {
                val a = DateTime.now()
                fragment.dateTimeDayGoodRate = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                fragment.dateTimeEndDayGoodRate = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                fragment.getGoodRateData("7", "")
            }
            3 -> {  //shejiao
                // The dialog opens with the section's current range already filled in.
                fragment.timeDialog.setCheckDate(fragment.dateTimeDayShejiao, fragment.dateTimeEndDayShejiao)
                // The confirm listener is replaced on each open, so the dialog's confirm button
                // serves whichever section opened it last.
                fragment.timeDialog.confirm.setOnClickListener(ShejiaoConfirmListener(this))
                fragment.timeDialog.show()
            }
            4 -> {
                //菜品统计
                val a = DateTime.now()
                fragment.dateTimeDayChupin = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                fragment.dateTimeEndDayChupin = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                fragment.getChupinData("7", "")
            }
            6 -> {
                val a = DateTime.now()
                fragment.dateTimeDayDanpin = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                fragment.dateTimeEndDanpin = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                fragment.getDanpintijiData("7", "")
            }
            7 -> { //三天
                // Only the "3" value is sent; no range fields are set.
                fragment.getMendianJTData("3")
            }
            8 -> {
                fragment.timeDialog.setCheckDate(fragment.dateTimeHuitouliushi, fragment.dateTimeEndHuitouliushi)
                fragment.timeDialog.confirm.setOnClickListener(HuitouliushiConfirmListener(this))
                fragment.timeDialog.show()
            }
            9 -> { //三天
                // The value is stored on the fragment before it is passed to the request.
                fragment.ofenGoDay = "3"
                fragment.getOfenGo(fragment.ofenGoDay)
            }
        }
        // This runs for every type, including the dialog branches; only the popup is closed, and
        // the dialog stays open.
        fragment.timePop.dismiss()
    }

}
