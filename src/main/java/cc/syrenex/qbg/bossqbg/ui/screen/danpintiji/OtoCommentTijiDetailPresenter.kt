/*
 * Loads three kinds of comment analytics (detail rows, keyword contrast and item trend) from
 * ApiService and hands each result to the view together with the caller's pos. Every method
 * follows the same path: the inherited token stream is subscribed on the IO scheduler, and flatMap
 * builds a request stamped with shop, device id, token and uid before calling the API. The result
 * is observed on the main thread, and only the JSON "data" member is parsed with Gson. A failed
 * response or a stream error reaches the same view callback with null, and each subscription is
 * added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant.DEVICE_ID
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.ItemQueTrend
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.KeyContrast
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReqTwo
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.KeyContrastReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class OtoCommentTijiDetailPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<OtoCommentTijiDetailContract.View>(g),
        OtoCommentTijiDetailContract.Presenter {

    /**
     * Arguments go into DetailReq by position as branch, endDay, day, page, keyword, type,
     * attitude, so endDay comes before day and type before attitude, unlike this signature; page
     * is sent as its decimal string, e.g. 3 becomes "3".
     */
    fun Detail(branch:String,day: String, page: Int,endDay: String,keyword:String,attitude:String,type:String,pos: Int) {
        dis.add(token
                .subscribeOn(Schedulers.io()).flatMap {
                    // The delegate reads the preference stored under DEVICE_ID, falling back to ""
                    // when none is stored, each time flatMap runs for an emitted token.
                    var deviceId: String by DelegatesExt.preference(DEVICE_ID, "")
                    val d= DetailReq(branch,endDay,day,page.toString(),keyword,type,attitude)
                    d.shop=App.app.userInfo?.shopNameEn
                    d.idfv=deviceId
                    // it is the value the token stream emitted for this request.
                    d.token=it
                    d.uid=App.app.userInfo?.uid
                    apiService.Detail(d)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        // The branch is chosen by isSuccess on the whole response.
                        val u = gson.fromJson<OTOCommentResponseData>(json.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)
                        view.loadSuccess(u,pos)
                    } else {
                        // A response that isSuccess rejects still answers the view, with null for
                        // the same pos.
                        view.loadSuccess(null,pos)
                    }
                },{
                    // Stream errors are reported as null too, but only while a view is attached.
                    view?.let {
                        view.loadSuccess(null,pos)
                    }
                }))
    }


    fun KeyContrast(score:String,day:String, type: Int,endDay: String,keyword:String,pos: Int) {
        dis.add(token
                .subscribeOn(Schedulers.io()).flatMap {
                    var deviceId: String by DelegatesExt.preference(DEVICE_ID, "")
                    // KeyContrastReq takes score, endDay, day, keyword, type in that order, and
                    // type stays an Int here.
                    val d=KeyContrastReq(score,endDay,day,keyword,type)
                    d.shop=App.app.userInfo?.shopNameEn
                    d.idfv=deviceId
                    d.token=it
                    d.uid=App.app.userInfo?.uid
                    apiService.KeyContrast(d)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<KeyContrast>(json.get("data"), object : TypeToken<KeyContrast>() {}.type)
                        view.loadKeyContrastSuccess(u,pos)
                    } else {
                        view.loadKeyContrastSuccess(null,pos)
                    }
                },{
                    view?.let {
                        view.loadKeyContrastSuccess(null,pos)
                    }
                }))
    }



    fun ItemQueTrend(branch:String,type:String,day: String, endDay: String, keyword: String,clazz:String,pos: Int) {
        dis.add(token
                .subscribeOn(Schedulers.io()).flatMap {
                    var deviceId: String by DelegatesExt.preference(DEVICE_ID, "")
                    // ItemQueTrendReqTwo takes branch, endDay, day, clazz, keyword, type in that
                    // order.
                    val d= ItemQueTrendReqTwo(branch,endDay,day,clazz,keyword,type)
                    d.shop=App.app.userInfo?.shopNameEn
                    d.idfv=deviceId
                    d.token=it
                    d.uid=App.app.userInfo?.uid
                    apiService.ItemQueTrend(d)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
                    if (isSuccess(json)) {
                        val u = gson.fromJson<ItemQueTrend>(json.get("data"), object : TypeToken<ItemQueTrend>() {}.type)
                        view.loadKeyItemQueTrendSuccess(u,pos)
                    } else {
                        view.loadKeyItemQueTrendSuccess(null,pos)
                    }
                },{
                    // As in the other methods, an error yields null only when a view is present.
                    view?.let {
                        view.loadKeyItemQueTrendSuccess(null,pos)
                    }
                }))
    }
}
