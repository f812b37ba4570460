/*
 * Loads the sections of a shop dashboard from the server and hands each result to the view. Every
 * public method builds the same RxJava chain on the token stream inherited from BasePresenter. It
 * reads the device id from preferences and the current user's uid and shop name, builds a request
 * bean and calls one ApiService endpoint. On the main thread it parses the response's "data"
 * element with Gson and passes the typed object, or null on failure or error, to a matching view
 * callback. Each subscription is added to the inherited dis container, so every in-flight request
 * shares the presenter's lifetime.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.IndexOffenGo
import cc.syrenex.qbg.bossqbg.ni.bean.IndexReqReq
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOReqBean
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOReqBeanTwo
import cc.syrenex.qbg.bossqbg.ni.bean.ProblemReq
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

/**
 * Created once per activity scope through constructor injection; g goes to BasePresenter, and the
 * parsing below uses the inherited gson rather than this parameter.
 */
@PerActivity
class KanBanpresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<KanbanContract.View>(g), KanbanContract.Presenter {

    /**
     * Fetches the O2O section for the range from day to endDay; the success path echoes day back
     * so the view can match the result to the range it asked for.
     */
    override fun geto2o(day: String,endDay: String) {
        // Subscription runs upward: subscribeOn(main) makes the doOnSubscribe loading callback run
        // on the main thread, then the nearer subscribeOn(io) moves the subscription to token onto
        // io, and flatMap turns each emitted token into the API call, so the request is only built
        // once a token exists.
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            // Positional order matters here: endDay comes first and day last; uid and shop name
            // are null when userInfo is null.
            val a = OTwoOReqBean(endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,day)
            apiService.newAddComment(a)
        }
                .doOnSubscribe { view.showO2OLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        // The TypeToken carries the target type to Gson, and only the "data"
                        // element is parsed, not the whole response.
                        val u = gson.fromJson<O2OBean>(json.get("data"), object : TypeToken<O2OBean>() {}.type)
                        view.loadO2OSuccess(u,day)
                    } else {
                        // On a non-success response this method sends an empty string instead of
                        // day, unlike the other range methods, so the view gets no range for the
                        // failed result.
                        view.loadO2OSuccess(null,"")
                    }
                }, {
                    // Error path, for example a network failure or an exception thrown while
                    // building the request, reports the same null result as a non-success
                    // response.
                    view?.loadO2OSuccess(null,"")
                }))
    }

    /**
     * Loads the module data with no date range; this chain has no loading callback and no
     * main-thread subscribeOn, so only the subscription to token moves to io.
     */
    override fun GetModule() {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            // Uses the no-argument BaseReq constructor and fills the fields afterward, whereas
            // other methods use the four-argument constructor.
            val a = BaseReq()
            a.idfv=deviceId
            a.shop=App.app.userInfo?.shopNameEn
            a.uid=App.app.userInfo?.uid
            a.token=token
            apiService.GetModule(a)
        }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        // Both the failure and the error branch below report null through the same
                        // callback.
                        val u = gson.fromJson<Bean>(json.get("data"), object : TypeToken<Bean>() {}.type)
                        view.loadMoudleSuccess(u)
                    } else {
                        view?.loadMoudleSuccess(null)
                    }
                }, {
                    view?.loadMoudleSuccess(null)
                }))
    }

    /**
     * Same request shape as geto2o, with a different endpoint and callbacks; here both failure and
     * error keep day.
     */
    override fun WaimaiComment(day: String,endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = OTwoOReqBean(endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,day)
            apiService.WaimaiComment(a)
        }


                .doOnSubscribe { view.showWaimaiLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<O2OBean>(json.get("data"), object : TypeToken<O2OBean>() {}.type)
                        view.loadWaimaiSuccess(u,day)
                    } else {
                        view.loadWaimaiSuccess(null,day)
                    }
                }, {
                    view?.loadWaimaiSuccess(null,day)
                }))
    }

    /**
     * Good-rate section for a range; the result and day go to loadGoodRateSuccess, or null with
     * day on failure.
     */
    override fun GoodRate(day: String,endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = OTwoOReqBean(endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,day)
            apiService.GoodRate(a)
        }

                .doOnSubscribe { view.showGoodRateLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<GoodRateData>(json.get("data"), object : TypeToken<GoodRateData>() {}.type)
                        view.loadGoodRateSuccess(u,day)
                    } else {
                        view.loadGoodRateSuccess(null,day)
                    }
                }, {
                    view?.loadGoodRateSuccess(null,day)
                }))
    }

    /**
     * Social-media section; the request still carries both dates, but the callback receives no
     * day.
     */
    override fun SnsMedia(day: String,endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = OTwoOReqBean(endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,day)
            apiService.SnsMedia(a)
        }
                .doOnSubscribe { view.showShejiaoLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<SnsMedia>(json.get("data"), object : TypeToken<SnsMedia>() {}.type)
                        view.loadShejiaoSuccess(u)
                    } else {
                        view.loadShejiaoSuccess(null)
                    }
                }, {
                    view?.loadShejiaoSuccess(null)
                }))
    }

    /**
     * Single-item section for a range; the callback receives the parsed data without the date.
     */
    override fun Item(day: String,endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = OTwoOReqBean(endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,day)
            apiService.Item(a)
        }

                .doOnSubscribe { view.showDanpinLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<DanpinData>(json.get("data"), object : TypeToken<DanpinData>() {}.type)
                        view.loadDanpinSuccess(u)
                    } else {
                        view.loadDanpinSuccess(null)
                    }
                }, {
                    view?.loadDanpinSuccess(null)
                }))
    }

    /**
     * Section named by BackLoss; it is parsed into HuitouliushiData and delivered without the
     * date.
     */
    override fun BackLoss(day: String,endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = OTwoOReqBean(endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,day)
            apiService.BackLoss(a)
        }
                .doOnSubscribe { view.showHuitouliushiLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<HuitouliushiData>(json.get("data"), object : TypeToken<HuitouliushiData>() {}.type)
                        view.loadHuitouliushiSuccess(u)
                    } else {
                        view.loadHuitouliushiSuccess(null)
                    }
                }, {
                    view?.loadHuitouliushiSuccess(null)
                }))
    }

    /**
     * Takes a single day, not a range, and builds IndexOffenGo in the order device id, uid, shop
     * name, token, day.
     */
    override fun OftenGo(day: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = IndexOffenGo(
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token,
                    day
                )
            apiService.OftenGo(a)
        }
              .doOnSubscribe { view.showOfenGoLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<OfenGoData>(json.get("data"), object : TypeToken<OfenGoData>() {}.type)
                        view.loadOfenGoSuccess(u)
                    } else {
                        view.loadOfenGoSuccess(null)
                    }
                }, {
                    view?.loadOfenGoSuccess(null)
                }))
    }

    /**
     * Single-day request built with OTwoOReqBeanTwo, which has no endDay field.
     */
    override fun Shop3race(day: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = OTwoOReqBeanTwo(deviceId, App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    token, day)
            apiService.Shop3race(a)
        }
                .doOnSubscribe { view.showMendianJTLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<Shop3raceData>(json.get("data"), object : TypeToken<Shop3raceData>() {}.type)
                        view.loadMendianJTSuccess(u)
                    } else {
                        view.loadMendianJTSuccess(null)
                    }
                }, {
                    view?.loadMendianJTSuccess(null)
                }))
    }

    /**
     * Shows the same loading callback as Shop3race, showMendianJTLoading, before delivering to its
     * own result callback.
     */
    override fun YesterdayFu() {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            // Four-argument order is uid, shop, device id, token; shop falls back to "" but uid
            // can still be null.
            val a = BaseReq(App.app.userInfo?.uid,
                        App.app.userInfo?.shopNameEn ?: "",deviceId, token)
            apiService.YesterdayFu(a)
        }
                .doOnSubscribe { view.showMendianJTLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<YesterdayFuData>(json.get("data"), object : TypeToken<YesterdayFuData>() {}.type)
                        view.loadYesterdayFuDataSuccess(u)
                    } else {
                        view.loadYesterdayFuDataSuccess(null)
                    }
                }, {
                    view?.loadYesterdayFuDataSuccess(null)
                }))
    }

    /**
     * No date parameters; the request carries only user, shop, device id and token.
     */
    override fun Brand() {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            val a = BaseReq(App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn ?: "",deviceId, token)
            apiService.Brand(a)
        }
                .doOnSubscribe { view.showBrandLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<IndexBrand>(json.get("data"), object : TypeToken<IndexBrand>() {}.type)
                        view.loadBrandSuccess(u)
                    } else {
                        view.loadBrandSuccess(null)
                    }
                }, {
                    view?.loadBrandSuccess(null)
                }))
    }

    /**
     * Problem-analysis section for a range; the result goes to the Chupin callbacks together with
     * day.
     */
    override fun ProblemAn(day: String,endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            // The constructor takes endDay then day; the identity fields are set afterward.
            val a = ProblemReq(endDay,day)
            a.shop=App.app.userInfo?.shopNameEn
            a.uid=App.app.userInfo?.uid
            a.token=token
            a.idfv=deviceId
            apiService.ProblemAn(a)
        }
                .doOnSubscribe { view.showChupinLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<ProducrProblemData>(json.get("data"), object : TypeToken<ProducrProblemData>() {}.type)
                        view.loadChupinSuccess(u,day)
                    } else {
                        view.loadChupinSuccess(null,day)
                    }
                }, {
                    view?.loadChupinSuccess(null,day)
                }))
    }

    /**
     * reqtype is never sent to the server; it is only passed back to loadMarketSuccess so the view
     * can tell which request the list answers.
     */
    override fun GetMarketList(reqtype: Int) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

            // Both uid and shop fall back to "" here, so neither is null in the request.
            val a = BaseReq(App.app.userInfo?.uid ?: "",App.app.userInfo?.run { shopNameEn } ?: "", deviceId, token)
            apiService.GetMarketList(a)
        }
                .doOnSubscribe { view.showChupinLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        // The TypeToken keeps the generic element type, so Gson builds Market
                        // objects rather than generic maps inside the list.
                        val u = gson.fromJson<ArrayList<Market>>(json.get("data"), object : TypeToken<ArrayList<Market>>() {}.type)
                        view.loadMarketSuccess(u,reqtype)
                    } else {
                        view.loadMarketSuccess(null,reqtype)
                    }
                }, {
                    // This error handler calls view without the safe call used in the other
                    // methods.
                    view.loadMarketSuccess(null,reqtype)
                }))
    }
    /**
     * Keyword shop search: IndexReqReq takes endDay, day and the keyword, then the identity fields
     * are set.
     */
    override fun KeywordShopLs(day: String,endDay: String,keyW: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = IndexReqReq(endDay,day,keyW)
            a.uid= App.app.userInfo?.uid ?: ""
            a.shop=App.app.userInfo?.run { shopNameEn } ?: ""
            a.token=token
            a.idfv=deviceId

            apiService.KeywordShopLs(a)
        }
                .doOnSubscribe {   }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        // Only a successful response reaches the view; a non-success response or
                        // an error ends the chain with no view callback, so the view gets no null
                        // result for this search.
                        val u = gson.fromJson<ArrayList<ShopB>>(json.get("data"), object : TypeToken<ArrayList<ShopB>>() {}.type)
                        view.loadCheckShopSuccess(u)
                    }
                }, {
                }))

    }


}
