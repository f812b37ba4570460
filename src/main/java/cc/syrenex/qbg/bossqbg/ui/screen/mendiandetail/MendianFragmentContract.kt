/*
 * Contract for the store fragment: the view gets a city-and-shop list or shop results, and either
 * may be null. The presenter adds no methods.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop

interface MendianFragmentContract {

    interface View : ApiContract.View {

        fun loadCityShopSuccess(data: CityAndShop?)

        fun loadShopSuccess(shopResBean: ShopResBean?)
    }

    interface Presenter : ApiContract.Presenter<MendianFragmentContract.View> {

    }
}
