/*
 * Factory, invoked as a function, that builds a TimeDialog for DataViewFragment and wires its
 * confirm button to TimeDialogConfirmListener.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import android.view.View

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog

internal class TimeDialogCreator(val fragment: DataViewFragment):() -> TimeDialog{
    override fun invoke(): TimeDialog {
        val timeDialog= TimeDialog(fragment.mActivity as Context)
        timeDialog.confirm.setOnClickListener(TimeDialogConfirmListener(timeDialog,this))
        // With cancel hidden, confirming a range within a year is the only way this code closes
        // the dialog.
        timeDialog.cancle.visibility=View.GONE
        return timeDialog
    }

}
