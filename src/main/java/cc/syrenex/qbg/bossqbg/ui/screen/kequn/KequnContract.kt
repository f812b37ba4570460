/*
 * Declares the view and presenter roles for a screen that loads branch shops, several customer
 * portraits, a market list and frequent-visit data, and each view callback receives null when its
 * load fails.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

interface KequnContract {
    interface View : ApiContract.View {
        fun loadCityShopSuccess(shops: CityAndShop?)
        fun loadSexAgePortraitSuccess(shops: SexAgePortrait?)
        fun loadPerPortraitSuccess(shops: PerPortrait?)
        fun loadAttrPortraitSuccess(shops: AttrPortrait?)
        fun loadMarketSuccess(shops: ArrayList<MarketPopWindow.Market>?)
        fun loadOffenGoSuccess(shops: OffenGo?)
    }

    interface  Presenter : ApiContract.Presenter<View> {

    }
}
