/*
 * Each invoke builds a new TimeDialog on the fragment's activity. It attaches a confirm listener
 * that reaches the fragment through this factory, and it hides the cancel button.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.view.View

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog

class TimeDialogFactory(val fragment: DataViewProblemFragment) : () -> TimeDialog {
    override fun invoke(): TimeDialog {
        val dialog = TimeDialog(fragment.mActivity)
        dialog.confirm.setOnClickListener(
                TimeDialogFactoryConfirmListener(
                        dialog,
                        this
                )
        )
        dialog.cancle.visibility = View.GONE
        return dialog
    }
}
