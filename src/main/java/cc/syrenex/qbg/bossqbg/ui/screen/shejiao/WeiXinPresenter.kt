/*
 * Fetches a token, builds a WeiXinReq from the paging, sort and date-range arguments plus the
 * device id and current user, and calls apiService.weiMedia on the io scheduler. The JSON reply is
 * parsed on the main thread into a list and a page count for loadWeixinSuccess, and the
 * subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class WeiXinPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<WeiXinContract.View>(g), WeiXinContract.Presenter {

    fun getWeibo(pageNo: Int, sort: String, startDay: String, endDay: String) {
        dis.add(getToken()
            .subscribeOn(Schedulers.io())
            .flatMap({ t ->
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                // startDay goes into the request's day field and endDay into endDate.
                val d = WeiXinReq(pageNo, sort, startDay, endDay)
                d.token = t
                d.idfv = deviceId
                // shop and uid stay null when App.app.userInfo is null.
                d.shop = App.app.userInfo?.shopNameEn
                d.uid = App.app.userInfo?.uid
                return@flatMap apiService.weiMedia(d)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ j ->
                if (isSuccess(j)) {
                    val dat = j.get("data").asJsonObject
                    val total = dat.get("totalPage").asInt
                    // The anonymous TypeToken keeps the ArrayList<Weixin> element type for Gson.
                    val u = gson.fromJson<ArrayList<Weixin>>(
                        dat.get("list"),
                        object : TypeToken<ArrayList<Weixin>>() {}.type)
                    view!!.loadWeixinSuccess(u,total)

                } else {
                    // A failed reply, like the error handler below, gives the view a null list and
                    // one page.
                    view!!.loadWeixinSuccess(null,1)
                }
            }, { t ->
                view?.let {
                    view!!.loadWeixinSuccess(null,1)
                }
            })
        )
    }
}
