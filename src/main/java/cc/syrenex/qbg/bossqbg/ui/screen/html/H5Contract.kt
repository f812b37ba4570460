/*
 * Declares the view callbacks for detail and save results, and a presenter bound to that view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.html

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface H5Contract {
    interface View : ApiContract.View {
        fun jianbaoDetailSuccess(type: JianbaoDetail?)
        fun saveSuccess(type:Int)
    }

    interface Presenter : ApiContract.Presenter<View> {
    }
}
