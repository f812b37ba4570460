/*
 * Pairs a view that receives a TotalMenu and its total page count with a presenter bound to that
 * view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface OTOTJContract {
    interface View: ApiContract.View {
        fun loadSuccess( totalMenu: TotalMenu?,totalPage:Int)
    }
    interface Presenter: ApiContract.Presenter<View> {
    }
}
