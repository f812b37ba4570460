/*
 * Builds a MarketPopWindow for the activity. Its item click stores the chosen market on the
 * activity, then reloads both getData and maybeBackList.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

class MarketPopFactory(val activity:HuiTouLiushikeActivity): ()->MarketPopWindow {
    override fun invoke(): MarketPopWindow {
        return MarketPopWindow(activity.mActivity).apply {
            itemClick = {

                activity.market = it
                activity.getData()
                activity.maybeBackList()


            }
        }
    }
}
