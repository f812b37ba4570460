/*
 * Loads keyword-analysis data and the branch and shop list for the question screen, and passes
 * each result to the view. Both methods run the same chain. getToken() runs on the IO scheduler.
 * Its token is packed with the stored device id and the current user's shop name and uid into a
 * request, and the ApiService call is flat-mapped onto it. Results come back on the main thread. A
 * successful response has its "data" element parsed with the inherited gson, while an unsuccessful
 * response or an error reaches the view as null. Each subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class QuestPresenter @Inject constructor(private val apiService: ApiService,
                                         g: Gson) : BasePresenter<QuestContract.View>(g), QuestContract.Presenter {

    /**
     * The arguments are passed into QuestReq in the order branch, endDate, page, day, type, which
     * differs from this method's own parameter order.
     */
    fun KeywordAnal(branch: String,day: String, page: Int, endDate: String, type: Int) {
        dis.add(
                getToken().subscribeOn(Schedulers.io())
                        .flatMap {
                            // The device id is read through a preference delegate keyed by
                            // Constant.DEVICE_ID, with a default when nothing is stored.
                            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            val d = QuestReq(branch,endDate,page,day,type)
                            // Safe calls leave shop and uid null when App.app.userInfo is null.
                            d.shop = App.app.userInfo?.shopNameEn
                            d.idfv = deviceId
                            d.token = it
                            d.uid = App.app.userInfo?.uid
                            apiService.KeywordAnal(d)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (isSuccess(it)) {
                                // An anonymous TypeToken subclass gives Gson the target type to
                                // build from the "data" element.
                                val u = gson.fromJson<QuestData>(it.get("data"), object : TypeToken<QuestData>() {}.type)
                                view.loadSuccess(u)
                            } else {
                                // A response that is not a success reaches the view as null, just
                                // as an error does below.
                                view.loadSuccess(null)
                            }
                        }) {
                            // Only the error path checks view for null before calling it.
                            if (view != null) {
                                view.loadSuccess(null)
                            }
                        })
    }

    fun getBranchShop(){
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // WebSiteList takes the device id, shop name, uid and token by position.
                    val d = WebSiteList(deviceId, App.app.userInfo?.shopNameEn,App.app.userInfo?.uid,it)
                    apiService.getBranchShop(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u = gson.fromJson<CityAndShop>(it.get("data"), object : TypeToken<CityAndShop>() {}.type)
                        view.loadCityShopSuccess(u)
                    } else {
                        view.loadCityShopSuccess(null)
                    }
                }) {
                    if (view != null) {
                        view.loadCityShopSuccess(null)
                    }
                })
    }
}
