/*
 * Declares the callback through which the presenter hands a page, or null, to the view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.offengo

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.OffenGoClass

interface OffenGoContract {
    interface View : ApiContract.View{
        fun loadOffenGoSuccess(shops: OffenGoClass?)
    }

    interface Presenter : ApiContract.Presenter<View>
}
