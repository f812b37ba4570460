/*
 * Declares a paged, sorted request for TuanPanle items and the view callback that receives them
 * with a total.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface SSContract {
    interface Presenter : ApiContract.Presenter<View> {
        fun tuanPanleReq(pageNo: Int, sort: Int)
    }

    interface View : ApiContract.View {
        fun loadTuanPanleSuccess(datas: ArrayList<TuanPanle>?, total: Int)
    }
}
