/*
 * Dialog button listener that closes the clicked dialog.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.DialogInterface

/**
 * 关闭dialog监听

 */
private object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Ignores which, so any button dismisses; a null dialog makes !! throw.
        dialog!!.dismiss()
    }
}
