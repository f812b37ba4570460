/*
 * Builds the source pop-up on demand. A selection regenerates the source tabs, using an empty list
 * for null, then reloads data.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.SourcePopWindow

class SourcePopInitializer(private val activity:CommentWajueActivity):()->SourcePopWindow {

    override fun invoke(): SourcePopWindow {
        return SourcePopWindow(activity.mActivity).apply {
            itemClick = {
                activity.genTabSource(it?:ArrayList())
                activity.getData()
            }
        }
    }
}
