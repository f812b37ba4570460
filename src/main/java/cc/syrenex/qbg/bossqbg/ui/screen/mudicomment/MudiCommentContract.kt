/*
 * Pairs a view that receives city-and-shop data and paged data with a total, and a presenter bound
 * to that view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mudicomment

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTiji
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop

interface MudiCommentContract {
    interface  View:ApiContract.View{
        fun loadCityShopSuccess(shops: CityAndShop?)
        fun loadSuccess(shops:WeiboTiji?,total:Int)
    }
    interface Presenter : ApiContract.Presenter<View> {

    }
}
