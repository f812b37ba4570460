/*
 * Fetches a set of store-detail statistics for a date range and branch, then hands each parsed
 * result to the MVP view. Every public method follows the same chain. It subscribes to the
 * inherited token stream on the IO scheduler and builds a request from that token, the saved
 * device id and the logged-in user's shop and uid. It then calls the matching ApiService endpoint
 * and switches to the main thread. There it parses the response's "data" element with Gson and
 * delivers it to a view callback, passing null when the call fails. Each subscription is added to
 * the inherited dis container, so it is disposed together with the presenter's other work.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.ComparedSameReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebCommentReq
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.log

/**
 * Activity-scoped presenter built by injection; the Gson instance goes to BasePresenter and is
 * used here as gson to decode response payloads.
 */
@PerActivity
class MendianDetailPresenter @Inject constructor(private val apiService: ApiService, g: Gson) :
        BasePresenter<MendianDetailContract.View>(g), MendianDetailContract.Presenter {

    /**
     * Requests web comment data; the view always receives exactly one loadWebCommentSuccess call,
     * carrying either the parsed WebComment or null.
     */
    override fun webComment(day: String, endDay: String, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    // The device id is a local delegated property read through
                    // DelegatesExt.preference under Constant.DEVICE_ID, with an empty-string
                    // default, each time a token arrives.
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The constructor takes endDay first, then day, then branch, so the argument
                    // order differs from this method's parameters.
                    val d = WebCommentReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        // userInfo may be null, in which case shop and uid are sent as null rather
                        // than failing the request.
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    }
                    apiService.webComment(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response that arrives but is not marked successful is reported the same
                    // way as a transport error, as a null result.
                    if (it.isSuccess) {
                        // Only the "data" member is deserialized; the TypeToken carries the target
                        // class to Gson.
                        val u = gson.fromJson<WebComment>(it["data"], object : TypeToken<WebComment>() {}.type)
                        view.loadWebCommentSuccess(u)
                    } else {
                        view.loadWebCommentSuccess(null)
                    }
                }, {
                    // The error handler uses a safe call, so an error arriving after the view is
                    // gone is skipped instead of throwing.
                    view?.loadWebCommentSuccess(null)
                }))
    }

    /**
     * Same flow as webComment, but it calls the badThan endpoint and delivers a BadThan or null
     * through loadBadThanSuccess.
     */
    override fun badThan(day: String, endDay: String, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebCommentReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    }
                    apiService.badThan(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val u = gson.fromJson<BadThan>(it["data"], object : TypeToken<BadThan>() {}.type)
                        view.loadBadThanSuccess(u)
                    } else {
                        view.loadBadThanSuccess(null)
                    }
                }, {
                    view?.loadBadThanSuccess(null)
                }))
    }


    /**
     * Same flow as webComment, but it calls the qianweibo endpoint and delivers a QianWeiBo or
     * null through loadQianWeiBoSuccess.
     */
    override fun qianweibo(day: String, endDay: String, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebCommentReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    }
                    apiService.qianweibo(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val u = gson.fromJson<QianWeiBo>(it["data"], object : TypeToken<QianWeiBo>() {}.type)
                        view.loadQianWeiBoSuccess(u)
                    } else {
                        view.loadQianWeiBoSuccess(null)
                    }
                }, {
                    view?.loadQianWeiBoSuccess(null)
                }))
    }

    /**
     * Same flow as webComment, but it calls the opinion endpoint and delivers an Opininon or null
     * through loadOpininonSuccess.
     */
    override fun opinion(day: String, endDay: String, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebCommentReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    }
                    apiService.opinion(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val u = gson.fromJson<Opininon>(it["data"], object : TypeToken<Opininon>() {}.type)
                        view.loadOpininonSuccess(u)
                    } else {
                        view.loadOpininonSuccess(null)
                    }
                }, {
                    view?.loadOpininonSuccess(null)
                }))
    }

    /**
     * Same flow as webComment, but it calls the goback endpoint and delivers a GoBack or null
     * through loadGoBackSuccess.
     */
    override fun goback(day: String, endDay: String, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebCommentReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    }
                    apiService.goback(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val u = gson.fromJson<GoBack>(it["data"], object : TypeToken<GoBack>() {}.type)
                        view.loadGoBackSuccess(u)
                    } else {
                        view.loadGoBackSuccess(null)
                    }
                }, {
                    view?.loadGoBackSuccess(null)
                }))
    }


    /**
     * Uses ComparedSameReq, which adds tag and type to the shared fields, and shows a loading
     * state before the request starts.
     */
    override fun comparedSame(day: String, endDay: String, branch: String, tag: String, type: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = ComparedSameReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                        // this. is required because the apply receiver has its own type and tag
                        // properties, which would otherwise shadow nothing and assign the
                        // parameters to themselves.
                        this.type = type
                        this.tag = tag
                    }
                    log("flatMap().name==" + Thread.currentThread().name)
                    apiService.comparedSame(d)
                }
                .doOnSubscribe {
                    // The subscribeOn(mainThread) placed below this operator makes the
                    // subscription, and therefore this callback and showLoadingQuest, run on the
                    // main thread. The upstream subscribeOn(io) still decides where the token
                    // source is subscribed.
                    log("doOnSubscribe.name==" + Thread.currentThread().name)
                    view.showLoadingQuest()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    log("Thread().name==" + Thread.currentThread().name)
                    if (it.isSuccess) {
                        val u = gson.fromJson<ComparedSame>(it["data"], object : TypeToken<ComparedSame>() {}.type)
                        // The type string is echoed back on every path, including errors, so the
                        // view can tell which comparison a result belongs to.
                        view.loadComparedSameSuccess(u, type)
                    } else {
                        view.loadComparedSameSuccess(null, type)
                    }
                }, {
                    view?.loadComparedSameSuccess(null, type)
                }))
    }

    /**
     * Same request shape as webComment, delivering a GoodBadComment or null through
     * loadGoodBadCommentSuccess, with a main-thread hook before subscription.
     */
    override fun goodBadComment(day: String, endDay: String, branch: String) {

        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebCommentReq(endDay, day, branch).apply {
                        token = it
                        idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    }
                    apiService.goodBadComment(d)
                }
                .doOnSubscribe {
                    log("doOnSubscribe.name==" + Thread.currentThread().name)
                    // This runs on the main thread for the same reason as in comparedSame: a
                    // subscribeOn(mainThread) follows doOnSubscribe in the chain.
                    view.sL()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val u = gson.fromJson<GoodBadComment>(it["data"], object : TypeToken<GoodBadComment>() {}.type)
                        view.loadGoodBadCommentSuccess(u)
                    } else {
                        view.loadGoodBadCommentSuccess(null)
                    }
                }, {
                    view?.loadGoodBadCommentSuccess(null)
                }))
    }


}
