/*
 * Builds a MarketPopWindow tied to a CommentWajueActivity, usable anywhere a () -> MarketPopWindow
 * factory is expected.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

class MarketPopInitializer(private val activity: CommentWajueActivity): () -> MarketPopWindow {
    override fun invoke(): MarketPopWindow {
        val marketPopWindow = MarketPopWindow(activity.mActivity)
        // Sets market before reloading, so getCityList and getData both use the newly picked
        // market.
        marketPopWindow.itemClick = {
            activity.market = it
            activity.getCityList()
            activity.getData()
        }
        return marketPopWindow
    }
}
