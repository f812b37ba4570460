/*
 * Declares the View callbacks for shop lists and hot food, with the Presenter bound to that View.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.N1
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.ShopDetail

interface CContract {
    interface View : ApiContract.View {
        /**
         * Passes its list unchanged to loadItems, so implementers supply only loadItems.
         */
        fun s1(s: ArrayList<N1>?) = loadItems(s)
        fun loadItems(shops: ArrayList<ShopDetail>?)
        fun loadHotFoodSuccess(shops: ArrayList<Food>?)
    }

    interface Presenter : ApiContract.Presenter<View>
}
