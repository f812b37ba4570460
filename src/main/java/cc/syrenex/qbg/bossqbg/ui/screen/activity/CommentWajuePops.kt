package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.ShopPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.SourcePopWindow

/*
 * Popup factories behind CommentWajueActivity's lazy properties (sourcePopWindow, cityPop, marketPop, typePop).
 * Each popup is built on first use and reloads the screen's data when something is picked.
 */

internal fun createSourcePopWindow(activity: CommentWajueActivity): SourcePopWindow = SourcePopInitializer(activity).invoke()

internal fun createCityPop(activity: CommentWajueActivity): ShopPopWindow = CityPopInitializer(activity).invoke()

/**
 * Same behaviour as MarketPopInitializer.2.kt (the CommentWajueActivity variant; MarketPopInitializer.kt is
 * the AnalysisFragment one, and both cannot be compiled under one name).
 */
internal fun createMarketPop(activity: CommentWajueActivity): MarketPopWindow = MarketPopWindow(activity.mActivity).apply {
    // The market is stored before the city list and the data are reloaded.
    itemClick = {
        activity.market = it
        activity.getCityList()
        activity.getData()
    }
}

internal fun createTypePop(activity: CommentWajueActivity): BgPopWindow = TypePopInitializer(activity).invoke()
