/*
 * Builds the TimeDialog whose buttons change the activity's date settings and reload its data. The
 * confirm button checks the picked start and end dates first. It rejects an end earlier than the
 * start, or a span that bigThanOneYear flags, showing a toast and leaving the dialog open.
 * Otherwise it stores the parsed dates. Each of the three shortcut buttons sets simpDay and
 * dayStr, clears date and calls resetDate. Every accepted path calls getData before dismissing the
 * dialog.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import android.widget.Toast
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartTwo

class TimeDialogFactory(val  activity:HuiTouLiushikeActivity): ()-> TimeDialog {
    override fun invoke(): TimeDialog {
        return TimeDialog(activity.mActivity).apply {
            confirm.setOnClickListener {
                // The check is strictly before, so an end equal to the start passes and a same-day
                // range is accepted.
                if (formartTwo(endDate).isBefore(formartTwo(  startDate).millis)) {
                    Toast.makeText(activity, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show()
                } else if (bigThanOneYear(formartTwo(  startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    // A valid range clears the date text and the shortcut, replaces mDay and
                    // mEndDay, then reloads.
                    activity.date = ""
                    activity.simpDay = ""
                    activity.mDay = formartTwo(  startDate)
                    activity.mEndDay = formartTwo(endDate)
                    activity.getData()
                    dismiss()
                }
            }
            // The three shortcuts differ only in the simpDay code and dayStr label they set.
            // Unlike confirm, they leave mDay and mEndDay to resetDate.
            nearDay.setOnClickListener {
                activity.simpDay = "1"
                activity.dayStr = "近7天"
                activity.date = ""
                activity.resetDate()
                activity.getData()
                dismiss()
            }
            lastWeek.setOnClickListener {
                activity.simpDay = "7"
                activity.dayStr = "上周"
                activity.date = ""
                activity.resetDate()
                activity.getData()
                dismiss()
            }
            lastMouth.setOnClickListener {
                activity.simpDay = "30"
                activity.dayStr = "上月"
                activity.date = ""
                activity.resetDate()
                activity.getData()
                dismiss()
            }

        }
    }
}
