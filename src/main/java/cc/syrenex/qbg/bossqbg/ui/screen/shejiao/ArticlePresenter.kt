/*
 * Loads paged article lists for the view from two endpoints. Each call first gets a token, then
 * builds a request holding the token, device id, shop and uid, and sends it on the io scheduler.
 * The result comes back on the main thread, where data.totalPage and data.list are parsed into
 * Weixin items. Success, a non-success reply and an error all go to view.loadWeixinSuccess; the
 * last two pass a null list and a page count of 1. Each subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class ArticlePresenter @Inject constructor(
    private val apiService: ApiService,
    g: Gson
) : BasePresenter<ArticleContract.View>(g), ArticleContract.Presenter {


    /**
     * Sends the request to apiService.weiMedia with the page, branch and type from the caller.
     */
    override fun getWeibo(pageNo: Int, branch: String, type: String) {
        dis.add(getToken()
            .subscribeOn(Schedulers.io())
            .flatMap { t ->
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                apiService.weiMedia(WeiXinReq(pageNo, branch, type).apply {
                    token = t
                    idfv = deviceId
                    // Shop comes from userInfo.shopNameEn here, so it is null when there is no
                    // user info.
                    shop = App.app.userInfo?.shopNameEn
                    uid = App.app.userInfo?.uid
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    var dat = it["data"].asJsonObject

                    val pc = dat["totalPage"].asInt

                    // The anonymous TypeToken keeps the generic ArrayList<Weixin> type, so Gson
                    // builds Weixin objects rather than maps.
                    val u: ArrayList<Weixin> = gson.fromJson(
                        dat["list"],
                        object : TypeToken<ArrayList<Weixin>>() {}.type
                    )
                    view.loadWeixinSuccess(u, pc)

                } else {
                    // A reply that fails isSuccess is reported the same way as the error branch.
                    view.loadWeixinSuccess(null, 1)
                }


            }, {
                view?.loadWeixinSuccess(null, 1)
            })
        )
    }

    /**
     * Same flow as getWeibo, but it calls apiService.TotalNews with only a page number and takes
     * the shop from shop().
     */
    override fun totalNews(pageNo: Int) {
        dis.add(getToken()
            .subscribeOn(Schedulers.io())
            .flatMap { t ->
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                apiService.TotalNews(TotalNews(pageNo).apply {
                    token = t
                    idfv = deviceId
                    shop = shop()
                    uid = App.app.userInfo?.uid
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    var dat = it["data"].asJsonObject

                    val pc = dat["totalPage"].asInt

                    val u: ArrayList<Weixin> = gson.fromJson(
                        dat["list"],
                        object : TypeToken<ArrayList<Weixin>>() {}.type
                    )
                    view.loadWeixinSuccess(u, pc)

                } else {
                    view.loadWeixinSuccess(null, 1)
                }


            }, {
                view.loadWeixinSuccess(null, 1)
            })
        )
    }

}
