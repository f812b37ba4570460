/*
 * Declares view callbacks for a city and shop list and for an export result, with a presenter that
 * adds no methods.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop

interface HexingukeContract {

    interface View : ApiContract.View {
        fun loadCityShopSuccess(shops: CityAndShop?)
        fun loadExportCoreCustomerSuccess(str: Int)
    }

    interface Presenter : ApiContract.Presenter<View> {
    }
}
