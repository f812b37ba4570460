/*
 * Builds a problem-type popup; clicking an item stores it as the activity's problemItem, then
 * calls getData to reload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.ProblemPopWindow

/**
 * 问题类型

 */
internal class ProblemPopFactory(private val activity: QuestionPaoxiActivity) : () -> ProblemPopWindow {
    override fun invoke(): ProblemPopWindow = ProblemPopWindow(activity.mActivity).apply {
        itemClick = {
            activity.problemItem = it
            activity.getData()
        }
    }
}
