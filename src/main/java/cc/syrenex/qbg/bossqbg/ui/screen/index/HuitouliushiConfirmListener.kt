/*
 * TimeClickListener type 8 installs this as the dialog's confirm listener; it stores the picked
 * range for the huitouliushi section and reloads that section.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

class HuitouliushiConfirmListener(private val listener: TimeClickListener) : View.OnClickListener {
    override fun onClick(it: View?) {
        listener.fragment.dateTimeHuitouliushi = listener.fragment.timeDialog.startDate.formartTwo()
        listener.fragment.dateTimeEndHuitouliushi = listener.fragment.timeDialog.endDate.formartTwo()
        // Reads back the two stored dates, converts them to request parameters and starts the
        // load.
        listener.fragment.getHuitoulishiData(listener.fragment.dateTimeHuitouliushi.toParamsFormart(), listener.fragment.dateTimeEndHuitouliushi.toParamsFormart())
        // Closing the dialog comes last, after both dates have been read.
        listener.fragment.timeDialog.dismiss()

    }

}
