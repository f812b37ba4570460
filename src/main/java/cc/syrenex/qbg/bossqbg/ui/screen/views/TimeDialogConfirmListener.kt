/*
 * Click handler for the time dialog's confirm button: it rejects a range longer than a year with a
 * short toast, otherwise stores both dates on the fragment, resets paging and reloads.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import android.view.View
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartTwo

internal class TimeDialogConfirmListener(private val dialog: TimeDialog, private val creator: TimeDialogCreator):View.OnClickListener {
    override fun onClick(it: View?) {
        // Both dates go through formartTwo before comparison and storage, so the check uses the
        // same form the fragment keeps.
        if(dialog.startDate.formartTwo().bigThanOneYear(dialog.endDate.formartTwo())){
            Toast.makeText(creator.fragment.activity as Context?,"请选择一年内的数据",Toast.LENGTH_SHORT).show()
        }else{
            creator.fragment.mStartDate=dialog.startDate.formartTwo()
            creator.fragment.mEndDate=dialog.endDate.formartTwo()
            // Paging restarts at 1 because the new range replaces the old results.
            creator.fragment.page=1
            creator.fragment.getData()
            // The dialog stays open when the range is rejected, so the user can adjust it.
            dialog.dismiss()
        }
    }

}
