/*
 * Declares the view callback that delivers a page of shop names and the total page count to the
 * screen.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface ChooseJingpinContract {
    interface View:ApiContract.View{
        fun loadOtherShopSuccess(shops:ArrayList<String>?,totalPage:Int)
    }
    interface Presenter:ApiContract.Presenter<View>
}
