/*
 * Checks the date range picked in a TimeDialog and, when the range is accepted, stores it on the
 * problem fragment and reloads the data.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.view.View
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartTwo

class TimeDialogFactoryConfirmListener(private val dialog: TimeDialog, private val owner: TimeDialogFactory) : View.OnClickListener {
    override fun onClick(it: View) {
        // When bigThanOneYear finds the formatted range longer than one year, the code only shows
        // a toast and leaves the dialog open.
        if (bigThanOneYear(dialog.startDate.formartTwo(), dialog.endDate.formartTwo())) {
            Toast.makeText(owner.fragment.activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
        } else {
            owner.fragment.mStartDate = dialog.startDate.formartTwo()
            owner.fragment.mEndDate = dialog.endDate.formartTwo()
            // The page resets to 1 before getData so that the new range loads from its first page,
            // and the dialog closes only after the reload starts.
            owner.fragment.page = 1
            owner.fragment.getData()
            dialog.dismiss()
        }
    }


}
