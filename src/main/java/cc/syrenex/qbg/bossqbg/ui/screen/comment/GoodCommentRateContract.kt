/*
 * Defines the view callback for shop ranking results and its presenter; the presenter passes null
 * data when a request fails.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment

import cc.syrenex.qbg.bossqbg.mvp.BaseContract
import cc.syrenex.qbg.bossqbg.ni.ApiContract

class GoodCommentRateContract {
    interface View : BaseContract.View {
        fun loadTopShopSuccess(data: MyData?, type:String)
    }

    interface Presenter : ApiContract.Presenter<View> {

    }
}
