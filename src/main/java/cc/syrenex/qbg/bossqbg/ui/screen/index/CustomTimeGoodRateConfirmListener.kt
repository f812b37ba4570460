/*
 * Applies a date range picked in the fragment's time dialog to the good-rate section and reloads
 * that section's data.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

class CustomTimeGoodRateConfirmListener(private val listener: CustomTimeClickListener) : View.OnClickListener {
    override fun onClick(it: View?) {
        listener.fragment.dateTimeDayGoodRate = listener.fragment.timeDialog.startDate.formartTwo()
        listener.fragment.dateTimeEndDayGoodRate = listener.fragment.timeDialog.endDate.formartTwo()
        // Reads back the two stored dates, converts them to request parameters and starts the
        // load.
        listener.fragment.getGoodRateData(listener.fragment.dateTimeDayGoodRate.toParamsFormart(), listener.fragment.dateTimeEndDayGoodRate.toParamsFormart())
        // Closing the dialog comes last, after both dates have been read.
        listener.fragment.timeDialog.dismiss()

    }

}
