/*
 * Defines how the article list screen and its presenter talk. The presenter fetches a page either
 * by branch and type or as total news, and the view gets a possibly null list of Weixin items plus
 * a total.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin

import java.util.ArrayList

interface ArticleContract {
    interface View : ApiContract.View {
        fun loadWeixinSuccess(datas: ArrayList<Weixin>?,total: Int)
    }

    interface Presenter : ApiContract.Presenter<View> {
        fun getWeibo(pageNo: Int, branch: String, type: String)
        fun totalNews(pageNo: Int)
    }
}
