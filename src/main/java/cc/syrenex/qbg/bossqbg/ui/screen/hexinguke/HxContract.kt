/*
 * Pairs a view that receives three kinds of `GoBackList` results with a presenter whose requests
 * are keyed by branch and page. `goBackList` also takes a day value.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface HxContract {

    interface View : ApiContract.View {
        fun loadOfenGoListSuccess(shops: GoBackList?)
        fun loadMaybeBackListSuccess(shops: GoBackList?)
        fun loadVipListSuccess(shops: GoBackList?)
    }

    interface Presenter : ApiContract.Presenter<View> {
        fun goBackList(branch: String, day: Int, page: Int)
        fun MaybeBackList(branch: String, page: Int)
        fun VipList(branch: String, page: Int)
    }
}
