/*
 * Runs the screen's network loads for KequnContract.View, and each public method waits for a token
 * from getToken, builds a request around it and calls one ApiService endpoint. Results are
 * switched to the Android main thread. There, a successful response has its "data" member parsed
 * by Gson into the type its view callback expects. A failed response, or an error while a view is
 * attached, sends null to that same callback, so each load has a single entry point on the view.
 * Each subscription is added to dis, and the methods share no other state, so they can be called
 * in any order or side by side.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OffenGoNewReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.SexAgePortraitReq
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

/**
 * Scoped per activity and built by injection, and the Gson instance g is handed to BasePresenter
 * instead of being stored here.
 */
@PerActivity
class KequnPresenter @Inject constructor(
        private val apiService: ApiService,
        g: Gson
) : BasePresenter<KequnContract.View>(g), KequnContract.Presenter {
    /**
     * Loads branch shops as a CityAndShop, with a request that carries the device id, the user's
     * shopNameEn and uid, and the token.
     */
    fun getBranchShop(){
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The device id comes from preferences under Constant.DEVICE_ID through the
                    // delegate, and it is read when the request is built after the token arrives.
                    var idfv by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // If App.app.userInfo is null, shop name and uid are sent as null and the call
                    // still goes out.
                    val baseReq = WebSiteList(
                            idfv,
                            App.app.userInfo?.shopNameEn,
                            App.app.userInfo?.uid,
                            it
                    )
                    apiService.getBranchShop(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    // A reply that isSuccess rejects reaches the view as null, just like a
                    // transport error, so the view cannot tell the two apart.
                    if (isSuccess(it)) {
                        it.get("data").let {
                            // The anonymous TypeToken subclass passes the full target type to Gson
                            // at runtime.
                            val shops = gson.fromJson<CityAndShop>(it,
                                    object : TypeToken<CityAndShop>() {}.type)
                            view?.loadCityShopSuccess(shops)
                        }
                    } else {
                        view?.loadCityShopSuccess(null)
                    }
                },{
                    // When no view is attached, the error is dropped entirely, including the
                    // CheckNetWorkUtil call.
                    if (view != null) {
                        CheckNetWorkUtil.error(dis)
                        view?.loadCityShopSuccess(null)
                    }
                })
        )
    }

    /**
     * Loads the sex and age portrait for one market and day value. attrPortrait and perPortrait
     * send the same SexAgePortraitReq and differ only in endpoint and result type.
     */
    fun sexAgePortrait(market:Int, day:Int){
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var idfv by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // market and day go through the constructor, while shop, idfv, token and uid
                    // are set in apply, where this.idfv is needed because the local delegate has
                    // the same name.
                    val baseReq = SexAgePortraitReq(
                            market, day).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = idfv
                        token = it
                        uid = App.app.userInfo?.uid
                    }
                    apiService.sexAgePortrait(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (isSuccess(it)) {
                        it.get("data").let {
                            val shops = gson.fromJson<SexAgePortrait>(it,
                                    object : TypeToken<SexAgePortrait>() {}.type)
                            view?.loadSexAgePortraitSuccess(shops)
                        }
                    } else {
                        view?.loadSexAgePortraitSuccess(null)
                    }
                },{
                    if (view != null) {
                        CheckNetWorkUtil.error(dis)
                        view?.loadSexAgePortraitSuccess(null)
                    }
                })
        )
    }

    /**
     * Loads the attribute portrait with the same request shape and flow as sexAgePortrait.
     */
    fun attrPortrait(market:Int, day:Int){
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var idfv by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val baseReq = SexAgePortraitReq(
                            market, day).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = idfv
                        token = it
                        uid = App.app.userInfo?.uid
                    }
                    apiService.attrPortrait(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (isSuccess(it)) {
                        it.get("data").let {
                            val shops = gson.fromJson<AttrPortrait>(it,
                                    object : TypeToken<AttrPortrait>() {}.type)
                            view?.loadAttrPortraitSuccess(shops)
                        }
                    } else {
                        view?.loadAttrPortraitSuccess(null)
                    }
                },{
                    // This error path only sends null to the view and makes no
                    // CheckNetWorkUtil.error call, unlike the other loads.
                    if (view != null) {
                        view?.loadAttrPortraitSuccess(null)
                    }
                })
        )
    }

    /**
     * Loads the per portrait with the same request and flow as sexAgePortrait, delivering a
     * PerPortrait.
     */
    fun perPortrait(market:Int, day:Int){
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var idfv by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val baseReq = SexAgePortraitReq(
                            market, day).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = idfv
                        token = it
                        uid = App.app.userInfo?.uid
                    }
                    apiService.perPortrait(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (isSuccess(it)) {
                        it.get("data").let {
                            val shops = gson.fromJson<PerPortrait>(it,
                                    object : TypeToken<PerPortrait>() {}.type)
                            view?.loadPerPortraitSuccess(shops)
                        }
                    } else {
                        view?.loadPerPortraitSuccess(null)
                    }
                },{
                    if (view != null) {
                        CheckNetWorkUtil.error(dis)
                        view?.loadPerPortraitSuccess(null)
                    }
                })
        )
    }

    /**
     * Loads the market list. Unlike the other loads, the request is a plain BaseReq filled from
     * the token by the init extension, with no device id or shop fields set here.
     */
    fun market(){
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    val baseReq = BaseReq()
                    baseReq.init(it)
                    apiService.getMarketList(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (isSuccess(it)) {
                        it.get("data").let {
                            // The ArrayList type token lets Gson build MarketPopWindow.Market
                            // elements instead of untyped maps.
                            val shops = gson.fromJson<ArrayList<MarketPopWindow.Market>>(it,
                                    object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
                            view?.loadMarketSuccess(shops)
                        }
                    } else {
                        view?.loadMarketSuccess(null)
                    }
                },{
                    if (view != null) {
                        CheckNetWorkUtil.error(dis)
                        view?.loadMarketSuccess(null)
                    }
                })
        )
    }

    /**
     * Loads frequent-visit data one page at a time, with page and size going into OffenGoNewReq
     * next to market and day. Each page reaches the view separately through loadOffenGoSuccess.
     */
    fun offenGoReq(market:Int, day:Int,page:Int,size: Int){
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var idfv by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val baseReq = OffenGoNewReq(market, day,page, size).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = idfv
                        token = it
                        uid = App.app.userInfo?.uid
                    }
                    apiService.oftenGo(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    if (isSuccess(it)) {
                        it.get("data").let {
                            val shops = gson.fromJson<OffenGo>(it,
                                    object : TypeToken<OffenGo>() {}.type)
                            view?.loadOffenGoSuccess(shops)
                        }
                    } else {
                        view?.loadOffenGoSuccess(null)
                    }
                },{
                    // As in the other loads, the error is ignored when no view is attached.
                    if (view != null) {
                        CheckNetWorkUtil.error(dis)
                        view?.loadOffenGoSuccess(null)
                    }
                })
        )
    }
}
