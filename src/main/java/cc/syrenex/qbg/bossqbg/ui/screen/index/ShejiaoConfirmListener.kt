/*
 * TimeClickListener type 3 installs this as the dialog's confirm listener; it stores the picked
 * range for the shejiao section and reloads that section.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

class ShejiaoConfirmListener(private val listener: TimeClickListener) : View.OnClickListener {
    override fun onClick(it: View?) {
        listener.fragment.dateTimeDayShejiao = listener.fragment.timeDialog.startDate.formartTwo()
        listener.fragment.dateTimeEndDayShejiao = listener.fragment.timeDialog.endDate.formartTwo()
        // Reads back the two stored dates, converts them to request parameters and starts the
        // load.
        listener.fragment.getShejiaoData(listener.fragment.dateTimeDayShejiao.toParamsFormart(), listener.fragment.dateTimeEndDayShejiao.toParamsFormart())
        // Closing the dialog comes last, after both dates have been read.
        listener.fragment.timeDialog.dismiss()

    }

}
