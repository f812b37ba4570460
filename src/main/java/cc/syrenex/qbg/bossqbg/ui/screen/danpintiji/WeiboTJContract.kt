/*
 * Pairs a presenter with a view that receives a parsed WeiboTiji, or null, plus a page total.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface WeiboTJContract {
    interface View : ApiContract.View {
        fun loadSuccess(weiboTiji: WeiboTiji?,totalPage:Int)
    }

    interface Presenter : ApiContract.Presenter<View>
}
