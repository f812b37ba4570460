/*
 * Loads a page of Weibo entries and the branch/shop list for the view. Each call chains the token
 * from getToken into an ApiService request on the IO scheduler, then parses the JSON reply on the
 * main thread. Both requests carry the stored device ID and the current user's shopNameEn and uid,
 * and each subscription is added to dis. Unsuccessful replies and stream errors reach the view as
 * a null result rather than an exception.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weibo
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class WeiboPresenter @Inject constructor(private val apiService: ApiService, g: Gson): BasePresenter<WeiboContract.View>(g),WeiboContract.Presenter {

    /**
     * Calls view.loadWeiboSuccess exactly once per call, with either the parsed list and page
     * count or null.
     */
    override fun getWeibo(endDay: String, pageNo: Int, sort: String, day: String, conditions: String,branch:String,type:String) {
        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // device id stored in preferences
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The endDay parameter fills the request's endDate field.
                    val d  = WeiboReq(endDay, pageNo, sort, day, conditions, branch,type)
                    // The emitted token and the user fields are set after construction because
                    // they are not constructor parameters of WeiboReq.
                    d.token = it
                    d.idfv = deviceId
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    apiService.weibo(d)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (isSuccess(it)) {
                        val dat = it.get("data").asJsonObject
                        val total = dat.get("totalPage").asInt
                        // The list is read from data.list and the page count from data.totalPage.
                        val u: ArrayList<Weibo> = gson.fromJson(dat.get("list")
                            , object : TypeToken<ArrayList<Weibo>>(){}.type)
                        view.loadWeiboSuccess(u,total)
                    } else {
                        // A failed reply is reported as no entries with a single page.
                        view.loadWeiboSuccess(null,1)
                    }
                }, {
                    // The error is handled only while a view is still attached.
                    view?.run {
                        CheckNetWorkUtil.error(dis)
                        view.loadWeiboSuccess(null,1)
                    }
                })

        )
    }


    override fun getBranchShop() {

        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // device id stored in preferences
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The token is passed last here, unlike WeiboReq, where it is assigned
                    // afterwards.
                    val d  = WebSiteList(deviceId,App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it)
                    apiService.getBranchShop(d)
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (isSuccess(it)) {

                        // The whole data object is parsed as one CityAndShop.
                        val u: CityAndShop = gson.fromJson(it.get("data")
                            , object : TypeToken<CityAndShop>() {}.type)
                        view.loadCityShopSuccess(u)
                    }else{
                        view.loadCityShopSuccess(null)
                    }

                },{
                    view?.loadCityShopSuccess(null)
                })
        )

    }

}
