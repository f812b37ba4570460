/*
 * Builds a TimeDialog for MendianDetailActivity. Its confirm button stores the chosen range on the
 * activity and reloads the data. Each invoke call creates a new dialog.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import android.content.Context
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.formartTwo

internal class TimeDialogProvider(private val activity: MendianDetailActivity) : () -> TimeDialog {

    override fun invoke(): TimeDialog {
        val timeDialog = TimeDialog(activity.mActivity as Context)
        timeDialog.confirm.setOnClickListener {
            // The flag and both formatted dates are set before getData is called, so it runs with
            // the picked range in place.
            activity.isMySelfTime = true
            activity.mDay = timeDialog.startDate.formartTwo()
            activity.mEndDay = timeDialog.endDate.formartTwo()
            activity.getData()
            timeDialog.dismiss()
        }
        return timeDialog
    }
}
