/*
 * Fetches several kinds of remote data for one view and hands each result to a matching view
 * callback. Each public method starts from the base presenter's token stream and builds a request
 * carrying that token. Most also attach the stored device id and the current user's shop and uid.
 * The request goes to ApiService off the main thread, and the "data" payload is parsed with Gson
 * on the main thread. Every subscription is added to dis, so disposing it ends any call still
 * running. The view gets null both when isSuccess rejects a response and when the stream fails, so
 * it must treat null as failure.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebComment2Req
import cc.syrenex.qbg.bossqbg.ni.bean.WebComment3Req
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.GoodBadComment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.N1
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ContrastShopNameReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.HHReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.SinglePid
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Scoped per activity. The injected Gson is passed to the base presenter and used here to parse
 * each payload.
 */
@PerActivity
class CDPresenter @Inject constructor(private val apiService: ApiService,
                                           gson: Gson):
        BasePresenter<CDContract.View>(gson), CDContract.Presenter {

    /**
     * Sends a ContrastShopNameReq for branch and passes a list of strings to
     * loadContrastShopNameSuccess. It shows no loading indicator.
     */
    override fun contrastShopName(branch: String) {
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    apiService.contrastShopName(ContrastShopNameReq(branch).apply {
                        this.token = token
                        this@apply.idfv = deviceId
                        // getUserInfo() is called once for shop and again for uid. When it returns
                        // null, both fields stay null and the request is still sent.
                        this@apply.shop = App.app.getUserInfo()?.shopNameEn
                        this@apply.uid = App.app.getUserInfo()?.uid

                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // Expects data to be an object holding an array named list. For example,
                        // {"data":{"list":["A","B"]}} yields ["A","B"].
                        val items = gson.fromJson<ArrayList<String>>(it.get("data").asJsonObject.getAsJsonArray("list"),
                                object : TypeToken<ArrayList<String>>() {}.type);
                        view.loadContrastShopNameSuccess(items)
                    } else {
                        // A response that isSuccess rejects reaches the view as null, the same as
                        // a failed stream.
                        view.loadContrastShopNameSuccess(null);
                    }
                },{
                    // Only when a view is present is the error reported through CheckNetWorkUtil
                    // with dis, followed by a null result.
                    view?.let {
                        CheckNetWorkUtil.error(dis)
                        view.loadContrastShopNameSuccess(null);
                    }
                }))
    }

    /**
     * Fills the request by calling init(token) on a SinglePid instead of setting idfv, shop and
     * uid here. It delivers a list of N1 to s1.
     */
    override fun kmShopByPid(pid: String) {
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val singlePid = SinglePid(pid)
                    // init is applied before the request is built, so the request carries the
                    // token from this emission.
                    singlePid.init(token);
                    apiService.KmShopByPid(singlePid);
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // Like contrastShopName, it reads the array under data.list rather than
                        // data itself.
                        val items = gson.fromJson<ArrayList<N1>>(it.get("data").asJsonObject.getAsJsonArray("list"),
                                object : TypeToken<ArrayList<N1>>() {}.type);
                        view.s1(items);
                    } else {
                        view.s1(null);
                    }
                },{
                    view?.let {
                        CheckNetWorkUtil.error(dis)
                        view.s1(null);
                    }
                }))
    }

    /**
     * Builds WebComment2Req with an empty string as its third argument. It parses a single
     * GoodBadComment object, not a list.
     */
    override fun goodBadComment(day: String, pid: String, marketId: Int) {
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    apiService.goodBadComment(WebComment2Req(day,pid,"",marketId).apply {
                        this.token = token
                        this@apply.idfv = deviceId
                        this@apply.shop = App.app.getUserInfo()?.shopNameEn
                        this@apply.uid = App.app.getUserInfo()?.uid
                    })
                }
                .doOnSubscribe{
                    view.showLoading(1)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // data is deserialized straight into GoodBadComment. If data is missing,
                        // the result is null rather than an exception.
                        val items = gson.fromJson<GoodBadComment>(it.get("data"),
                                object : TypeToken<GoodBadComment>() {}.type);
                        view.loadGoodBadCommentSuccess(items);
                    } else {
                        view.loadGoodBadCommentSuccess(null);
                    }
                },{
                    view?.let {
                        CheckNetWorkUtil.error(dis)
                        view.loadGoodBadCommentSuccess(null);
                    }
                }))
    }

    /**
     * Unlike goodBadComment, it passes marketId as a property after construction rather than as a
     * constructor argument. The result goes to loadAddCommentSuccess.
     */
    override fun addComment(day: String, pid: String, marketId: Int) {
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap { token->
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    (apiService.addComment(WebComment3Req(day,pid).apply {
                        this.marketId=marketId
                        this.token = token
                        this@apply.idfv = deviceId
                        this@apply.shop = App.app.getUserInfo()?.shopNameEn
                        this@apply.uid = App.app.getUserInfo()?.uid
                    }))
                }
                .doOnSubscribe{
                    // Uses the same loading method as goodBadComment, with a different argument,
                    // so the view can tell the two requests apart.
                    view.showLoading(2)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // Parses data as one AddComment object.
                        val items = gson.fromJson<AddComment>(it.get("data"),
                                object : TypeToken<AddComment>() {}.type);
                        view.loadAddCommentSuccess(items);
                    } else {
                        view.loadAddCommentSuccess(null);
                    }
                },{
                    view?.let {
                        CheckNetWorkUtil.error(dis)
                        view.loadAddCommentSuccess(null);
                    }
                }))
    }

    /**
     * Reuses ContrastShopNameReq with the same fields as contrastShopName but calls a different
     * endpoint. It shows no loading indicator.
     */
    override fun getFousShopGeo(branch: String) {
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    apiService.getFousShopGeo(ContrastShopNameReq(branch).apply {
                        this.token = token
                        this@apply.idfv = deviceId
                        this@apply.shop = App.app.getUserInfo()?.shopNameEn
                        this@apply.uid = App.app.getUserInfo()?.uid
                    });
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // The whole data object becomes one FousShopGeo, which is passed to
                        // getFousShopGeoSuccess.
                        val items = gson.fromJson<FousShopGeo>(it.get("data"),
                                object : TypeToken<FousShopGeo>() {}.type);
                        view.getFousShopGeoSuccess(items)
                    } else {
                        view.getFousShopGeoSuccess(null);
                    }
                },{
                    view?.let {
                        CheckNetWorkUtil.error(dis)
                        view.getFousShopGeoSuccess(null);
                    }
                }))
    }

    /**
     * Sends sorce and pid in an HHReq and shows shoDuibiLoading before the call. It follows the
     * same main-thread subscribe ordering as goodBadComment.
     */
    override fun commentStarPare(sorce: String, pid: String) {
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "");
                    apiService.commentStarPare(HHReq(sorce,pid).apply {
                        this.token = token
                        this@apply.idfv = deviceId
                        this@apply.shop = App.app.getUserInfo()?.shopNameEn
                        this@apply.uid = App.app.getUserInfo()?.uid
                    });
                }
                .doOnSubscribe{
                    view.shoDuibiLoading()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // Parses data as one HB object for getDuibiSuccess. A null data value
                        // gives a null result.
                        val items = gson.fromJson<HB>(it.get("data"),
                                object : TypeToken<HB>() {}.type);
                        view.getDuibiSuccess(items);
                    } else {
                        view.getDuibiSuccess(null);
                    }
                },{
                    // As in the other methods, the error path ends with a null result, so a
                    // loading state shown on subscribe must be cleared by the view's null
                    // handling.
                    view?.let {
                        CheckNetWorkUtil.error(dis)
                        view.getDuibiSuccess(null);
                    }
                }))
    }


}
