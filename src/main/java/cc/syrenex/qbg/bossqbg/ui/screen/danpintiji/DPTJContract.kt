/*
 * Pairs a view and presenter for this screen; the view receives city and shop data, or null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop

interface DPTJContract {

    interface View : ApiContract.View {
        fun loadCityShopSuccess(shops: CityAndShop?)
    }

    interface Presenter : ApiContract.Presenter<View> {

    }
}
