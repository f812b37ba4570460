/*
 * Declares the MVP contract for a dashboard screen, with a View interface of callbacks and a
 * Presenter interface of request methods. Most data sections pair a show…Loading callback with a
 * load…Success callback that takes a nullable result, so the view has to handle null. The
 * Presenter is tied to this View through ApiContract.Presenter, and it takes its dates as strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import cc.syrenex.qbg.bossqbg.mvp.BaseContract
import cc.syrenex.qbg.bossqbg.ni.ApiContract

class KanbanContract {
    /**
     * The last four callbacks have no matching loading callback, and their results arrive as
     * nullable objects or lists.
     */
    interface View : BaseContract.View {

        fun loadBrandSuccess(o2oBean: IndexBrand?)
        fun showBrandLoading()

        /**
         * These success callbacks also receive a day string alongside the result.
         */
        fun loadO2OSuccess(o2oBean: O2OBean?, day:String)
        fun showO2OLoading()
        fun loadWaimaiSuccess(o2oBean: O2OBean?, day:String)
        fun showWaimaiLoading()
        fun loadDanpinSuccess(o2oBean: DanpinData?)
        fun showDanpinLoading()
        fun loadHuitouliushiSuccess(o2oBean: HuitouliushiData?)
        fun showHuitouliushiLoading()
        fun loadOfenGoSuccess(o2oBean: OfenGoData?)
        fun showOfenGoLoading()
        fun loadMendianJTSuccess(o2oBean: Shop3raceData?)
        fun showMendianJTLoading()

        fun loadGoodRateSuccess(o2oBean: GoodRateData?, day:String)
        fun showGoodRateLoading()

        fun loadChupinSuccess(o2oBean: ProducrProblemData?, day:String)
        fun showChupinLoading()

        fun loadShejiaoSuccess(o2oBean: SnsMedia?)
        fun showShejiaoLoading()

        fun loadMoudleSuccess(o2oBean: Bean?)
        fun loadMarketSuccess(o2oBean: ArrayList<Market>?, reqtype:Int)
        fun loadYesterdayFuDataSuccess(o2oBean: YesterdayFuData?)
        fun loadCheckShopSuccess(o2oBean: ArrayList<ShopB>?)
    }

    /**
     * Request methods take different arguments: OftenGo and Shop3race get only a start day, and
     * GetModule, YesterdayFu and Brand get none.
     */
    interface Presenter : ApiContract.Presenter<View> {
        fun geto2o(day: String, endDay: String)
        fun GetModule()
        fun WaimaiComment(day: String, endDay: String)
        fun GoodRate(day: String, endDay: String)
        fun SnsMedia(day: String, endDay: String)
        fun Item(day: String, endDay: String)
        fun BackLoss(day: String, endDay: String)
        fun OftenGo(day: String)
        fun Shop3race(day: String)
        fun YesterdayFu()
        fun Brand()
        fun ProblemAn(day: String, endDay: String)
        fun GetMarketList(reqtype: Int)
        fun KeywordShopLs(day: String, endDay: String, keyW: String)

    }
}
