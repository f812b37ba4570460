/*
 * Defines the callbacks a view receives once loads finish: shop data tagged with a type string, a
 * GoBackList and a market list, each possibly null. The Presenter is bound to this View type.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.GoBackList
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import java.util.ArrayList

interface HuitouLiushiContract {
    interface View : ApiContract.View{
        fun loadSuccess(shops : BackLoss?, type : String)
        fun loadMaybeBackListSuccess(shops : GoBackList?)
        fun loadMarketSuccess(s : ArrayList<MarketPopWindow.Market>?)
    }
    interface Presenter : ApiContract.Presenter<View>
}
