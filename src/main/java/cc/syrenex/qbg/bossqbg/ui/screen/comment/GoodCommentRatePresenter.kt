/*
 * Requests shop ranking data for a date range and hands it to the view. Each call takes a token
 * from the base presenter, builds and sends the request on an IO thread, then delivers the result
 * on the main thread.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.TopShopReq
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class GoodCommentRatePresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<GoodCommentRateContract.View>(g), GoodCommentRateContract.Presenter {

    /**
     * The type argument is echoed back to the view on every outcome, so the view can tell which
     * request answered.
     */
    fun topShop(endDay: String,
                day: String,
                date: String,
                type: String){
        val disposable = token.subscribeOn(Schedulers.io())
                .flatMap {
                    // The device id comes from the preference delegate, with an empty default.
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = TopShopReq(endDay, day, date, type)
                    a.idfv = deviceId
                    a.uid = App.app.userInfo?.uid
                    a.shop = App.app.userInfo?.shopNameEn
                    a.token = it
                    return@flatMap apiService.topShop(a)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 这里对你返回的jsonBean进行处理(加载数据)
                    if (isSuccess(it)) {
                        // Only the response's data member is parsed into MyData; a non-success
                        // response reports null instead.
                        val  date:MyData? =  gson.fromJson(it.get("data"), object : TypeToken<MyData>() {}.type)
                        view.loadTopShopSuccess(date, type)
                    } else {
                        view.loadTopShopSuccess(null, type)
                    }
                },{
                    // Errors, whether from the network or from parsing, also report null, and are
                    // skipped when no view is attached.
                    if (view != null) {
                        view.loadTopShopSuccess(null, type)
                    }
                })
        // The subscription is kept in dis so it can be disposed along with the presenter's other
        // subscriptions.
        dis.add(disposable)
    }


}
