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

internal fun createMarketPop(activity: CommentWajueActivity): MarketPopWindow = MarketPopInitializer(activity).invoke()

internal fun createTypePop(activity: CommentWajueActivity): BgPopWindow = TypePopInitializer(activity).invoke()
