/*
 * Loads comment pages, review-site lists and branch/city shop data for the OTwoO screen and hands
 * each result to OTwoOContract.View. Every method follows one path. The token source from
 * BasePresenter is subscribed on the IO scheduler and flatMapped into an ApiService call whose
 * request bean carries the stored device id, the user's uid and shopNameEn, and the emitted token.
 * Results are observed on the main thread, and the "data" element is parsed with Gson when
 * isSuccess accepts the reply. Otherwise the view gets null, and each subscription is added to the
 * shared dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOCommentBean
import cc.syrenex.qbg.bossqbg.ni.bean.WaimaiCommentBean
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteListWaimai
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
class OTwoOPresenter @Inject constructor(private val apiService: ApiService, g: Gson) :
        BasePresenter<OTwoOContract.View>(g), OTwoOContract.Presenter {

    /**
     * Requests one page of comments filtered by date range, star value, content flag, branch and
     * selected sites, ordered by sort; the view receives OTOCommentResponseData or null.
     */
    fun getComment(day: String,endDay:String,star:String, haveConent: Int, webSite: ArrayList<String>, page: Int, sort: Int, branch: String) {

            dis.add(token.subscribeOn(Schedulers.io())
                    .flatMap {
                        // The device id is read from preferences inside flatMap, so each request
                        // uses the value stored when it runs.
                        var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "");
                        // Arguments are positional: endDay comes before deviceId and day after the
                        // token, so any change must follow OTwoOCommentBean's constructor order.
                        apiService.comment(OTwoOCommentBean(endDay,deviceId, App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, it, day,star, haveConent, branch, webSite, page, sort))
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (isSuccess(it)) {
                            val u: OTOCommentResponseData = gson.fromJson(it.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)
                            view.loadSuccess(u)
                        } else {
                            view.loadSuccess(null)
                        }
                    }, {
                        // Stream errors end with the same null result as a rejected reply, so the
                        // view has a single failure path.
                        view?.loadSuccess(null)
                    }))


    }

    /**
     * Same flow as getComment for takeaway comments: it sends WaimaiCommentBean to CommentList but
     * parses into the same OTOCommentResponseData, so the view handles both through loadSuccess.
     */
    fun getWaimaiComment(day: String,endDay:String,star:String, haveConent: Int, webSite: ArrayList<String>, page: Int, sort: Int, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    apiService.CommentList(WaimaiCommentBean(endDay,deviceId, App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, it, day,star, haveConent, branch, webSite, page, sort))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u: OTOCommentResponseData = gson.fromJson(it.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)
                        view.loadSuccess(u)
                    } else {
                        view.loadSuccess(null)
                    }
                }, {
                    view?.loadSuccess(null)
                }))


    }

    /**
     * Fetches the sites the shop can filter by; the "data" array becomes WebSite items for
     * loadWebSiteSuccess.
     */
    fun getWebSiteList() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "");
                   apiService.webSiteList(WebSiteList(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u: ArrayList<WebSite> = gson.fromJson(it.get("data"), object : TypeToken<ArrayList<WebSite>>() {}.type)
                        view.loadWebSiteSuccess(u)
                    } else {
                        view.loadWebSiteSuccess(null)
                    }
                }, {
                    view?.loadWebSiteSuccess(null)
                }))
    }

    /**
     * Takeaway counterpart of getWebSiteList, reporting through the same loadWebSiteSuccess
     * callback, so the view cannot tell which list arrived.
     */
    fun WebSiteListWaimai() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "");
                  apiService.GetWaiMaiWebList(WebSiteListWaimai(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it,""))

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u: ArrayList<WebSite> = gson.fromJson(it.get("data"), object : TypeToken<ArrayList<WebSite>>() {}.type)
                        view.loadWebSiteSuccess(u)
                    } else {
                        view.loadWebSiteSuccess(null)
                    }
                }, {
                    view?.loadWebSiteSuccess(null)
                }))
    }

    /**
     * Loads city and branch-shop data, reusing the WebSiteList request bean, and passes a
     * CityAndShop or null to loadCityShopSuccess.
     */
    fun getBranchShop() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    apiService.getBranchShop(WebSiteList(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u: CityAndShop = gson.fromJson(it.get("data"), object : TypeToken<CityAndShop>() {}.type)
                        view.loadCityShopSuccess(u)
                    } else {
                        view.loadCityShopSuccess(null)
                    }
                }, {
                    view?.loadCityShopSuccess(null)
                }))
    }



}
