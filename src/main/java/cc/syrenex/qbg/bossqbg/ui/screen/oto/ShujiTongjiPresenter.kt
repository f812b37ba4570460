/*
 * Fetches four statistics reports for the user's shop and passes each one to the view. Each call
 * starts from the inherited token stream on the IO scheduler. It flat-maps the token into a
 * request that carries the stored device id and the user's shop name and uid, then delivers on the
 * main thread. A response that passes isSuccess has its data field parsed by Gson into the typed
 * result. A failed response or a stream error sends null to the same view callback. Every
 * subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.CommentTrendReq
import cc.syrenex.qbg.bossqbg.ni.bean.CompareCommentReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import javax.inject.Inject

@PerActivity
class ShujiTongjiPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<ShujuTongjiContract.View>(g), ShujuTongjiContract.Presenter {

    /**
     * The dates and filters pass straight through, but the request constructor takes endDay before
     * day, so keep that argument order.
     */
    fun commentTrend(day: String, endDay: String, content: Int, type: String, branch: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            // device id is read from shared preferences
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // The token emitted upstream becomes the fourth argument, and both userInfo fields are
            // null when no user is loaded.
            apiService.commentTrend(CommentTrendReq(deviceId, App.app.userInfo?.shopNameEn,
                    App.app.userInfo?.uid, it, branch, content, endDay, day, type))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                // The anonymous TypeToken subclass keeps the target type available to Gson at
                // runtime.
                val result: CommentTrend? = gson.fromJson(it["data"], object : TypeToken<CommentTrend?>() {}.type)
                view.commentTrendSuccess(result)
            } else {
                view.commentTrendSuccess(null)
            }
        }, {
            // Errors from any stage, including the token, end here and report null instead of
            // propagating.
            view?.commentTrendSuccess(null)
        }))
    }


    /**
     * Sends the same request shape as commentTrend to a different endpoint, and its data field
     * parses as a list.
     */
    fun sourceThan(day:String,endDay:String,content:Int,type :String ,branch :String){
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.sourceThan(CommentTrendReq(deviceId, App.app.userInfo?.shopNameEn,
                    App.app.userInfo?.uid, it,branch,content,endDay,day,type))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)){
                val  result:ArrayList<SourceThan>? = gson.fromJson(it["data"] ,object :TypeToken<ArrayList<SourceThan>?>(){}.type)
                view.sourceThanSuccess(result)
            }else {
                view.sourceThanSuccess(null)
            }
        }, {
            view?.sourceThanSuccess(null)
        }))
    }

    /**
     * Works like commentTrend but adds a trailing sort argument through CompareCommentReq.
     */
    fun compareComment(day :String,endDay:String ,content:Int ,type :String ,branch : String,sort :Int){
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.compareComment(CompareCommentReq(deviceId, App.app.userInfo?.shopNameEn,
                    App.app.userInfo?.uid, it,branch,content,endDay,day,type,sort))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)){
                val  result :CompareComment? = gson.fromJson(it["data"] ,object :TypeToken<CompareComment?>(){}.type)
                view.compareCommentSuccess(result)
            }else {
                view.compareCommentSuccess(null)
            }
        }, {
            view?.compareCommentSuccess(null)
        }))
    }

    /**
     * Takes no date or filter arguments because the request carries only the identity fields and
     * the token, and the result is city and shop data.
     */
    fun getBranchShop() {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.getBranchShop(WebSiteList(deviceId, App.app.userInfo?.shopNameEn,
                    App.app.userInfo?.uid, it))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                val result: CityAndShop? = gson.fromJson(it["data"], object : TypeToken<CityAndShop?>() {}.type)
                view.loadCityShopSuccess(result)
            } else {
                view.loadCityShopSuccess(null)
            }
        }, {
            view?.loadCityShopSuccess(null)
        }))
    }
}
