/*
 * A content-only loading dialog that a touch outside cannot close; the caller shows and dismisses
 * it.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Dialog
import android.content.Context
import cc.syrenex.qbg.bossqbg.R

class LoadingDialog(context: Context) : Dialog(context, R.style.custom_dialog3) {
    init {
        setContentView(R.layout.loading)
        setCanceledOnTouchOutside(false)
    }
}
