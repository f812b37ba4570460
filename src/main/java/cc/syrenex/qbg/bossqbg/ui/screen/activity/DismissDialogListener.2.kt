package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.DialogInterface

/**
 * 关闭dialog监听

 */
internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Dismisses whichever button was pressed; a null dialog throws NullPointerException here.
        dialog!!.dismiss()
    }
}
