/*
 * Declares the View callbacks that receive shop, comment, geo and comparison results, plus two
 * loading hooks, and the Presenter requests, bound to that View through ApiContract.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.GoodBadComment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.N1
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.ShopDetail

interface CDContract {
    interface View : ApiContract.View {
        /**
         * Passes its list unchanged to loadItems, so implementers supply only loadItems.
         */
        fun s1(s: ArrayList<N1>?) = loadItems(s)
        fun loadItems(shops: ArrayList<ShopDetail>?)
        /**
         * Each success callback takes a nullable value, so implementations must handle null.
         */
        fun loadContrastShopNameSuccess(shops: ArrayList<String>?)
        fun loadGoodBadCommentSuccess( goBack: GoodBadComment?)
        fun loadAddCommentSuccess( goBack: AddComment?)
        fun getFousShopGeoSuccess(goBack:FousShopGeo?)
        fun showLoading(pos:Int)
        fun getDuibiSuccess(goBack: HB?)
        fun shoDuibiLoading()
    }

    /**
     * Binds the generic presenter to this View and declares the requests CDPresenter implements.
     */
    interface Presenter : ApiContract.Presenter<View> {
        fun contrastShopName(branch: String)
        fun kmShopByPid(pid: String)
        /**
         * goodBadComment and addComment take the same day, pid and marketId parameters.
         */
        fun goodBadComment(day: String, pid: String, marketId: Int)
        fun addComment(day: String, pid: String, marketId: Int)
        fun getFousShopGeo(branch: String)
        fun commentStarPare(sorce: String, pid: String)
    }
}
