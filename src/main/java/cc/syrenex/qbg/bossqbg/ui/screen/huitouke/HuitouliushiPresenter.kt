/*
 * Fetches three kinds of report data and a market list from ApiService and passes each result to
 * the attached view. BackLossList, dayMessCustomer and MaybeBackList follow one pattern: on an io
 * thread they read the last successful response for their cache key from ACache, deliver it on the
 * main thread if there is one, then request fresh data. On success they store the whole response
 * under the same key and deliver again. A view can therefore get two callbacks per call: cached
 * then fresh, or cached then null when the request fails. getMarketList has no cache step.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.GoBackList
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.BacklossReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OtherShopReqT
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuisongBacklossReq
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.ACache
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Dagger scopes this per activity and injects ApiService and Gson; the Gson instance is passed on
 * to BasePresenter.
 */
@PerActivity
class HuitouliushiPresenter @Inject constructor(private val  apiService: ApiService, g: Gson) : BasePresenter<HuitouLiushiContract.View>(g), HuitouLiushiContract.Presenter{
    fun BackLossList(day:String,endDay: String, type: String, marketId: Int) {
        // The key includes type, so each type keeps its own cached response. The dates and
        // marketId are part of the key too.
        val cacheKey: String = "HuitouliushiPresenter-BackLossList"+type+"-$day-$endDay-$marketId"
        // Show the cached response first, then refresh it from the server
        val diss1: Disposable = Observable.fromCallable({
            // subscribeOn(Schedulers.io()) applies to this callable, so the disk read runs off the
            // main thread. A missing or empty entry becomes an empty JsonObject, which the
            // subscriber treats as no cache.
            val json = ACache.get().getAsString(cacheKey)
            if (json != null && json.isNotEmpty()) {
                // If the stored string cannot be parsed, the error reaches the empty handler at
                // the end of the chain. The network step lives inside the success handler, so it
                // never starts and the view gets no callback.
                gson.fromJson<JsonObject>(json, object : TypeToken<JsonObject>() {}.type)
            } else {
                JsonObject()
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({                             it: JsonObject ->
                if (it.size() > 0) {
                    // Only the "data" member is mapped here, while the cache holds the whole
                    // response, including the fields isSuccess checks.
                    val u = gson.fromJson<BackLoss>(
                        it.get("data"), object : TypeToken<BackLoss>() {}.type)
                    view?.loadSuccess(u, type)
                }
                // The request starts only after the cache step has emitted, so cached data always
                // reaches the view before fresh data for the same call.
                dis.add(token
                    .subscribeOn(Schedulers.io())
                    .flatMap{ token: String ->
                        var deviceId:String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                       // The constructor takes endDay before day. deviceId is read from
                       // preferences under Constant.DEVICE_ID each time this lambda runs, so every
                       // request uses the currently stored value.
                       var d=BacklossReq(endDay,day,type)
                        d.marketId=marketId
                        d.shop=App.app.userInfo?.shopNameEn
                        d.idfv=deviceId
                        d.token=token
                        d.uid=App.app.userInfo?.uid
                        apiService.BackLossList(d)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({                                    json: JsonObject ->
                        if (isSuccess(json)) {
                            val u = gson.fromJson<BackLoss>(
                                json.get("data"), object : TypeToken<BackLoss>() {}.type)
                            // The cache is written only for replies that isSuccess accepts, so a
                            // failed reply never replaces an earlier good entry.
                            ACache.get().put(cacheKey, gson.toJson(json))
                            view?.loadSuccess(u, type)
                        } else {
                            // A non-success reply delivers null with the same type, even when
                            // cached data for that type was shown a moment earlier.
                            view?.loadSuccess(null, type)
                        }
                    }) { throwable: Throwable? ->
                        if (view != null) {
                            // This only runs while a view is attached; after detaching, the error
                            // is dropped without any callback.
                            CheckNetWorkUtil.error(dis)
                            view?.loadSuccess(null, type)
                        }
                    })
            }) { throwable: Throwable? -> }
        // diss1 covers only the cache step. The network subscription is added to dis separately,
        // once the cache step has emitted.
        dis.add(diss1)
    }

    fun dayMessCustomer(day: String, endDay: String, type: String, date: String) {
        // Example: type "2", day "d1", endDay "d2" and date "x" give the key
        // "HuitouliushiPresenter-dayMessCustomer2-d1-d2-x", with no dash between the method name
        // and type.
        val cacheKey: String = "HuitouliushiPresenter-dayMessCustomer"+type+"-$day-$endDay-$date"
        val diss1: Disposable = Observable.fromCallable({
            val json = ACache.get().getAsString(cacheKey)
            if (json != null && json.isNotEmpty()) {
                gson.fromJson<JsonObject>(json, object : TypeToken<JsonObject>() {}.type)
            } else {
                JsonObject()
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({                             it: JsonObject ->
                if (it.size() > 0) {
                    val u = gson.fromJson<BackLoss>(
                        it.get("data"), object : TypeToken<BackLoss>() {}.type)
                    view?.loadSuccess(u, type)
                }
                dis.add(token
                    .subscribeOn(Schedulers.io())
                    .flatMap{ token: String ->
                        var deviceId:String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        // Unlike BackLossList, this request sets no marketId, and the extra date
                        // argument is passed to the constructor after type.
                        var d= TuisongBacklossReq(endDay,day,type,date)

                        d.shop=App.app.userInfo?.shopNameEn
                        d.idfv=deviceId
                        d.token=token
                        d.uid=App.app.userInfo?.uid
                        apiService.DayMessCustomer(d)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({                                    json: JsonObject ->
                        if (isSuccess(json)) {
                            // Here the data is parsed before the response is cached.
                            val u = gson.fromJson<BackLoss>(
                                json.get("data"), object : TypeToken<BackLoss>() {}.type)
                            ACache.get().put(cacheKey, gson.toJson(json))
                            view?.loadSuccess(u, type)
                        } else {
                            view?.loadSuccess(null, type)
                        }
                    }) { throwable: Throwable? ->
                        if (view != null) {
                            CheckNetWorkUtil.error(dis)
                            view?.loadSuccess(null, type)
                        }
                    })
            }) { throwable: Throwable? -> }
        dis.add(diss1)
    }

    /**
     * There is no cache step, so each call produces exactly one callback: the parsed list, or null
     * on a non-success reply or an error while a view is attached.
     */
    fun getMarketList() {
        dis.add(token
            .subscribeOn(Schedulers.io())
            .flatMap { token ->
                apiService.getMarketList(BaseReq().init(token))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isSuccess(json)) {
                    // "data" is read as a JSON array of markets. TypeToken keeps the element type,
                    // which ArrayList would otherwise lose to erasure.
                    val data = gson.fromJson<ArrayList<MarketPopWindow.Market>>(
                        json.get("data"), object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
                    view?.loadMarketSuccess(data)
                } else {
                    view?.loadMarketSuccess(null)
                }
            }) { throwable ->
                if (view != null) {
                    CheckNetWorkUtil.error(dis)
                    view?.loadMarketSuccess(null)
                }
            })
    }

    fun MaybeBackList(page: Int,m:Int) {
        // The key holds the page and market, so the first delivery never comes from another.
        val cacheKey: String = "HuitouliushiPresenter-MaybeBackList-$page-$m"
        val diss1: Disposable = Observable.fromCallable({
            val json = ACache.get().getAsString(cacheKey)
            if (json != null && json.isNotEmpty()) {
                gson.fromJson<JsonObject>(json, object : TypeToken<JsonObject>() {}.type)
            } else {
                JsonObject()
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it: JsonObject ->
                if (it.size() > 0) {
                    val u = gson.fromJson<GoBackList>(
                        it.get("data"), object : TypeToken<GoBackList>() {}.type)
                    view?.loadMaybeBackListSuccess(u)
                }
                dis.add(token
                    .subscribeOn(Schedulers.io())
                    .flatMap{ token: String ->
                        var deviceId:String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        // OtherShopReqT takes the page as a String, so page 3 is sent as "3"; m is
                        // set as marketId below.
                        var d= OtherShopReqT(page.toString())

                        d.shop=App.app.userInfo?.shopNameEn
                        d.idfv=deviceId
                        d.token=token
                        d.marketId=m
                        d.uid=App.app.userInfo?.uid
                        apiService.MaybeBackList(d)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ json: JsonObject ->
                        if (isSuccess(json)) {
                            // The reply is mapped to GoBackList rather than BackLoss, and it goes
                            // through loadMaybeBackListSuccess, which carries no type argument.
                            val u = gson.fromJson<GoBackList>(
                                json.get("data"), object : TypeToken<GoBackList>() {}.type)
                            ACache.get().put(cacheKey, gson.toJson(json))
                            view?.loadMaybeBackListSuccess(u)
                        } else {
                            view?.loadMaybeBackListSuccess(null)
                        }
                    }) { throwable: Throwable? ->
                        if (view != null) {
                            CheckNetWorkUtil.error(dis)
                            // As in the other methods, a view that already showed a cached page
                            // gets null here when the refresh fails.
                            view?.loadMaybeBackListSuccess(null)
                        }
                    })
            }) { throwable: Throwable? -> }
        dis.add(diss1)
    }

}
