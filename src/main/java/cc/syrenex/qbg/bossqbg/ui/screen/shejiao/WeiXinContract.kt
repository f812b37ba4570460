/*
 * Pairs a presenter with a view that gets loaded Weixin items as a nullable list and, separately,
 * a total count.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin

interface WeiXinContract {

    interface Presenter : ApiContract.Presenter<View>

    interface View : ApiContract.View {
        fun loadWeixinSuccess(datas : java.util.ArrayList<Weixin>?, total : Int)
    }
}
