/*
 * Builds the analysis screen's market popup; picking a market stores it on the fragment, then
 * calls getData() so the fragment reloads.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

internal class AnalysisMarketPopInitializer(
    private val fragment: AnalysisFragment
) : Function0<MarketPopWindow> {
    override fun invoke(): MarketPopWindow {
        return MarketPopWindow(fragment.mActivity).apply {
            itemClick = {
                fragment.market = it
                fragment.getData()
            }
        }
    }
}
