/*
 * Pairs a View and a Presenter: the three Presenter requests each take a pageNo, and results come
 * back through View callbacks that accept null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.Zhunhuitou

interface HuitoukeListContract {
    interface View : ApiContract.View {
        fun loadSuccess(shops: HuitoukeData?)
        fun loadZhunHuitouSuccess(shops: Zhunhuitou?)
    }

    interface Presenter : ApiContract.Presenter<View> {
        fun GoBackDetail(branch: String, userId: String, day: Int, pageNo: Int, sourceEn: String)
        fun VipListDetail(branch: String, userId: String, day: Int, pageNo: Int)
        /**
         * Takes day and endDay as strings, where the other two requests take one Int day.
         */
        fun MaybeBackDetail(market: Int, day: String, endDay: String, pageNo: Int, userId: String)
    }
}
