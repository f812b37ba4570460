package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.GoodBadComment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.N1

interface CDContract {
    /**
     * Every result callback here takes a nullable argument, so each implementation must tolerate
     * null.
     */
    interface View : ApiContract.View {
        fun s1(s: ArrayList<N1>?)
        fun loadContrastShopNameSuccess(shops: ArrayList<String>?)
        fun loadGoodBadCommentSuccess( goBack: GoodBadComment?)
        fun loadAddCommentSuccess( goBack: AddComment?)
        fun getFousShopGeoSuccess(goBack:FousShopGeo?)
        fun showLoading(pos:Int)
        fun getDuibiSuccess(goBack: HB?)
        fun shoDuibiLoading()
    }

    /**
     * Adds no members; only binds the generic presenter to this View.
     */
    interface Presenter : ApiContract.Presenter<View>
}
