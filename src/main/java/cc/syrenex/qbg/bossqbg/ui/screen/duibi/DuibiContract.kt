/*
 * Pairs the comparison screen's presenter, which requests city and shop lists, with the view
 * receiving them, possibly null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop

interface DuibiContract {

    interface Presenter:ApiContract.Presenter<View> {
        fun getBranchShop()

    }

    interface View:ApiContract.View{
        fun loadCityShopSuccess(getContrastShop: CityAndShop?)
    }

}
