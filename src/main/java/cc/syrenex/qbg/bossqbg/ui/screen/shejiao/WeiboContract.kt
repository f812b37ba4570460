/*
 * Pairs a view and presenter: the presenter requests filtered list pages and branch shops, and the
 * view receives each result through a callback whose data parameter is nullable.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weibo

interface WeiboContract {
    interface View : cc.syrenex.qbg.bossqbg.ni.ApiContract.View {
        fun loadWeiboSuccess(data: ArrayList<Weibo>?, page: Int)

        fun loadCityShopSuccess(data: CityAndShop?)


    }

    interface Presenter : cc.syrenex.qbg.bossqbg.ni.ApiContract.Presenter<View> {
        fun getWeibo(endDay: String, pageNo: Int, sort: String, day: String, conditions: String, branch: String, type: String)
        fun getBranchShop()

    }
}
