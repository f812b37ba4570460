/*
 * Fetches one page of a branch's menu totals for a date range and hands the parsed result to the
 * view. TotalMenu first gets a token, then on the io scheduler builds a TotalMenuReq and calls the
 * API. The reply is handled on the main thread, and the subscription is added to dis from
 * BasePresenter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalMenuReq
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class OTOTJPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<OTOTJContract.View>(g), OTOTJContract.Presenter {

    fun TotalMenu(branch: String, day: String,page:Int,endDay:String) {
        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {token ->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // endDay is passed before day, and page is sent as a string, e.g. 2 becomes
                    // "2".
                    apiService.TotalMenu(TotalMenuReq(branch,endDay, day,page.toString()).apply {
                        this.shop = App.app.userInfo?.shopNameEn
                        this.idfv = deviceId
                        this.token = token
                        this.uid=App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        // Only the data object is parsed into TotalMenu.
                        val u = gson.fromJson<TotalMenu>(
                            json["data"],
                            object : TypeToken<TotalMenu>() {}.type
                        )
                        // totalPage may be missing or malformed; fall back to 0
                        var total=0
                        try {
                            total = json["data"].asJsonObject["totalPage"].asInt
                        }catch (e:Exception){}
                        // The page count comes from data.totalPage, separately from the parsed
                        // object.
                        view.loadSuccess(u,total)
                    } else {
                        view.loadSuccess(null,0)
                    }
                }, {
                    // Network and parse errors land here and, when a view is attached, give the
                    // same null, 0 result as an unsuccessful reply.
                    if (view != null) {
                        view.loadSuccess(null,0)
                    }
                })
        )
    }
}
