/*
 * Sends three requests to ApiService for a DetailContract.View, all along one path. getToken runs
 * on the io scheduler, and flatMap builds a request from the arguments plus the current user's
 * shop and uid, the stored device id and the emitted token. Results then return on the main
 * thread. getComment and backLossDetail parse the response's data field into
 * OTOCommentResponseData and pass it to loadSuccess, or pass null on failure. BackLoss only
 * reports 1 or 0 through loadExportCoreCustomerSuccess. Each subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.BackLossDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.BackLosssssReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuisongBackLossDetailReq
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class DetailPresenter @Inject constructor(private val apiService: ApiService, g: Gson) :
    BasePresenter<DetailContract.View>(g),
    DetailContract.Presenter {


  /**
   * The request waits for getToken, so nothing is sent before a token is emitted.
   */
  fun getComment(branch :String,
                 pageNo :String,
                 day :String,
                 endDate :String, type :String, pid :String) {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    // Reads the stored device id, defaulting to an empty string when none is
                    // saved.
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d= BackLossDetailReq(branch,
                        pageNo,
                        day,
                        endDate, type, pid)
                    // With no userInfo, the safe calls leave shop and uid null instead of
                    // throwing.
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.BackLossDetail(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // The TypeToken gives Gson the concrete target type for the data element.
                        val u = gson.fromJson<OTOCommentResponseData>(it.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)

                        view.loadSuccess(u)
                    } else {
                        // An unsuccessful response still reaches the view, as null.
                        view.loadSuccess(null)
                    }


                }, {
                    if (view!=null) {
                        CheckNetWorkUtil.error(dis)
                    }
                    // A stream error also ends in loadSuccess(null), the same as an unsuccessful
                    // response.
                    view.loadSuccess(null)
                })
        )
    }

 /**
  * Same flow as getComment, but builds TuisongBackLossDetailReq with date as its sixth argument in
  * place of pid.
  */
 fun backLossDetail(branch :String,
                pageNo :String,
                day :String,
                endDate :String, type :String, date :String) {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d= TuisongBackLossDetailReq(branch,
                        pageNo,
                        day,
                        endDate, type, date)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.BackLossDetail(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u = gson.fromJson<OTOCommentResponseData>(it.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)

                        view.loadSuccess(u)
                    } else {
                        view.loadSuccess(null)
                    }


                }, {
                    if (view!=null) {
                        CheckNetWorkUtil.error(dis)
                    }
                    view.loadSuccess(null)
                })
        )
    }

    fun BackLoss(branch :String, email :String, day :String, endDate :String, type :String) {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The constructor takes branch, day, endDate, email, type, an order unlike
                    // this method's parameters.
                    val d= BackLosssssReq(branch, day, endDate, email, type)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.BackLoss(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {

                        // The response body is not read; 1 means success and 0 covers both
                        // unsuccessful responses and errors.
                        view.loadExportCoreCustomerSuccess(1)
                    } else {
                        view.loadExportCoreCustomerSuccess(0)
                    }


                }, {
                    view.loadExportCoreCustomerSuccess(0)
                })
        )
    }
}
