/*
 * Pairs the question screen's presenter with this View, which receives a loaded QuestData or
 * CityAndShop, either possibly null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop

interface QuestContract {
    interface View : ApiContract.View {
        fun loadSuccess(shops: QuestData?)
        fun loadCityShopSuccess(shops: CityAndShop?)
    }

    interface Presenter : ApiContract.Presenter<View>
}
