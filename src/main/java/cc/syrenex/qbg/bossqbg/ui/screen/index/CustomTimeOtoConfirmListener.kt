/*
 * Applies a date range picked in the fragment's time dialog to the oto section, whose fields
 * TimeClickListener type 0 also sets, and reloads that section.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

class CustomTimeOtoConfirmListener(private val listener: CustomTimeClickListener) : View.OnClickListener {
    override fun onClick(it: View?) {
        listener.fragment.dateTimeDay = listener.fragment.timeDialog.startDate.formartTwo()
        listener.fragment.dateTimeEndDay = listener.fragment.timeDialog.endDate.formartTwo()
        // The request gets the stored dates converted into parameter form.
        listener.fragment.getOtoData(listener.fragment.dateTimeDay.toParamsFormart(), listener.fragment.dateTimeEndDay.toParamsFormart())
        // Closing the dialog comes last, after both dates have been read.
        listener.fragment.timeDialog.dismiss()

    }

}
