/*
 * Builds a market popup; clicking an item stores that market on the activity, then calls getData
 * to reload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

/**
 * 市场
 */
internal class MarketPopFactory(private val activity: QuestionPaoxiActivity) : () -> MarketPopWindow {
    override fun invoke(): MarketPopWindow = MarketPopWindow(activity.mActivity).apply {
        itemClick = {
            activity.market = it
            activity.getData()
        }
    }
}
