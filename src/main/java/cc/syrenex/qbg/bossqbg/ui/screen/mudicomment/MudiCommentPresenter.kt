/*
 * Loads city-and-shop data and paged data by branch and date for this screen's view. Each request
 * starts from the inherited token stream on an IO thread. The token is merged with the stored
 * device id and the current user's shop and uid, then sent through ApiService. The response's data
 * element is parsed with Gson on the main thread, and each subscription is added to dis. A
 * non-success response or an error hands the view null, with a total of 0 for paged data.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mudicomment

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTiji
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.PurposeReq
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class MudiCommentPresenter  @Inject
constructor(private val apiService: ApiService, g: Gson) : BasePresenter<MudiCommentContract.View>(g), MudiCommentContract.Presenter {

    /**
     * 获取城市门店列表
     */
    fun getBranchShop() {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var d= WebSiteList(deviceId, App.app.userInfo?.shopNameEn,App.app.userInfo?.uid,it)
            apiService.getBranchShop(d)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                if (isSuccess(it)) {
                    val u = gson.fromJson<CityAndShop>(
                        it.get("data"),
                        object : TypeToken<CityAndShop>() {

                        }.type
                    )
                    view.loadCityShopSuccess(u)
                } else {
                    view.loadCityShopSuccess(null)
                }
            },{
                // Network and parsing errors reach the view the same way as a rejected response,
                // as a null result.
                view?.let {
                    view.loadCityShopSuccess(null)
                }
            })
        )
    }
    /**
     * 按门店和日期分页拉取数据
     */
    fun Purpose( branch: String,day: String, time: String, endDay: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // The constructor takes branch, endDay, day, time, which is not this method's
            // parameter order.
            var d= PurposeReq(branch, endDay, day, time)
            d.shop=App.app.userInfo?.shopNameEn
            d.idfv=deviceId
            d.token=it
            d.uid=App.app.userInfo?.uid

            apiService.Purpose(d)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                if (isSuccess(it)) {
                    val u = gson.fromJson<WeiboTiji>(
                        it.get("data"),
                        object : TypeToken<WeiboTiji>() {

                        }.type
                    )
                    var totalpage:Int=0
                    // totalPage is optional. If data lacks it, is not an object, or is not
                    // numeric, the exception is swallowed and 0 is sent. For example, data
                    // {list:[...]} gives a total of 0.
                    try {
                        totalpage=it.get("data").asJsonObject.get("totalPage").asInt
                    }catch (e: Exception){

                    }
                    view.loadSuccess(u,totalpage)
                } else {
                    view.loadSuccess(null,0)
                }
            },{
                view?.let {
                    view.loadSuccess(null,0)
                }
            })
        )
    }

}
