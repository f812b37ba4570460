/*
 * Fetches data for the store fragment and hands it to its view. Each request first gets a token
 * and is subscribed on the io scheduler. It then builds a request from the stored device id and
 * the user's shop name and uid, calls ApiService, and observes the result on the main thread. A
 * successful response has its data element parsed with Gson. A failed check or an error both
 * produce a null callback. Each subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.TotallistNewReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class MendianFragmentPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<MendianFragmentContract.View>(g), MendianFragmentContract.Presenter {


    /**
     * Requests shop results for a date range and a city, and passes a ShopResBean or null to
     * loadShopSuccess.
     */
    fun totallist(day: String, endDay: String, city: String) {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            // Reads the device id from preferences through a delegate.
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // TotallistNewReq takes endDay first and day second, so keep this order when editing.
            val totallistReq = TotallistNewReq(endDay, day, city)
            totallistReq.token = it
            totallistReq.idfv = deviceId
            // Shop and uid stay null when getUserInfo returns null.
            totallistReq.shop = App.app.getUserInfo()?.shopNameEn
            totallistReq.uid = App.app.getUserInfo()?.uid
            apiService.totallist(totallistReq)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                // The anonymous TypeToken gives Gson ShopResBean as the target type for the data
                // element.
                val u = gson.fromJson<ShopResBean>(it.get("data"), object : TypeToken<ShopResBean>() {
                }.type)
                view.loadShopSuccess(u)
            } else {
                view.loadShopSuccess(null)
            }
        }, {
            // An exception thrown while parsing inside the success lambda is also routed here by
            // RxJava, so it ends in a null callback too.
            view.loadShopSuccess(null)
        }))
    }




    //获取城市和门店 列表
    fun getBranchShop() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // WebSiteList takes the device id, shop name, uid and token, in that order.
            val webSiteList = WebSiteList(deviceId, App.app.getUserInfo()?.shopNameEn, App.app.getUserInfo()?.uid, it)
            apiService.getBranchShop(webSiteList)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Uses the same success-or-null handling as totallist, but the result goes to
            // loadCityShopSuccess.
            if (isSuccess(it)) {
                val u = gson.fromJson<CityAndShop>(it.get("data"), object : TypeToken<CityAndShop>() {
                }.type)
                view.loadCityShopSuccess(u)
            } else {
                view.loadCityShopSuccess(null)
            }
        }, {
            view.loadCityShopSuccess(null)
        }))

    }
}
