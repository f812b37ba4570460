/*
 * Fetches branch shops for the current user and hands them to the view. The token stream gives a
 * request string on an IO thread. That string is joined with the stored device id and the user's
 * shop name and uid into a WebSiteList request. The JSON reply is checked, and its data field is
 * parsed into CityAndShop on the main thread. A rejected reply or a stream error both end in
 * loadCityShopSuccess(null).
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class DPTJPresenter  @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<DPTJContract.View>(g), DPTJContract.Presenter {


    fun getBranchShop() {
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap { request: String ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.getBranchShop(
                        WebSiteList(deviceId,App.app.userInfo?.shopNameEn,App.app.userInfo?.uid,request)
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { json: JsonObject ->
                        if (isSuccess(json)) {
                            val data = json["data"]
                            val u: CityAndShop = gson.fromJson(
                                data,
                                object : TypeToken<CityAndShop?>() {}.type
                            )
                            view.loadCityShopSuccess(u)
                        } else {
                            // Null tells the view the request failed, so it needs no separate
                            // error callback.
                            view.loadCityShopSuccess(null)
                        }
                    }
                ) { t: Throwable? ->
                    view?.loadCityShopSuccess(null)
                }
        )
    }


}
