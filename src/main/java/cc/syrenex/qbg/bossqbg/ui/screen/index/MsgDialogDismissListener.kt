/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.DialogInterface

object MsgDialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
