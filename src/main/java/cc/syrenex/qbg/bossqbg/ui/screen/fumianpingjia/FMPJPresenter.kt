/*
 * Fetches feedback and keyword statistics for the current shop and hands the parsed results to the
 * screen's view. Every public method follows one pipeline: take the token stream on an IO thread,
 * build a request from the arguments plus device id, shop and user id, call one ApiService
 * endpoint, switch to the main thread, then deserialize the response's data field with Gson. Each
 * subscription is added to dis, which it shares with the base presenter. Unsuccessful responses
 * and stream errors both reach the view as a null result rather than as an exception.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.KeyContrastReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestListReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestListReqT

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Scoped per activity by the injector; the Gson instance goes to the base class, and the parsing
 * below uses its gson property.
 */
@PerActivity
class FMPJPresenter @Inject constructor(
    private val apiService: ApiService,
    g: Gson
) : BasePresenter<FMPJContract.View>(g), FMPJContract.Presenter {
    fun QuestionList(
        branch: String,
        day: String,
        page: Int,
        endDay: String,
        keyword: String
    ) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Device id is read through the preference delegate inside flatMap, so each
                    // request picks up the value stored at that moment, on the IO thread.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The request constructor takes endDay before page and day, unlike this
                    // method's parameter order; keep the positions in step if either signature
                    // changes.
                    val d = QuestListReq(branch, endDay, page, day, keyword)
                    // When userInfo is null, both shop and uid are sent as null.
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId

                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.QuestionList(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a response passing isSuccess is parsed; the data element is read from
                    // the JSON object and cast to the nullable type, so a missing data field
                    // yields null from Gson.
                    if (isSuccess(it)) {
                        val u = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<OTOCommentResponseData>() {}.type
                        ) as OTOCommentResponseData?
                        view.loadSuccess(u)
                    }else {
                        view.loadSuccess(null)
                    }
                }, {
                    // On a network or parsing error the view, if still attached, receives null,
                    // the same signal as an unsuccessful response.
                    view?.run {
                        loadSuccess(null)
                    }
                })
        )
    }
    /**
     * Same pipeline as QuestionList but with QuestListReqT and a different endpoint; results also
     * go to loadSuccess, so the view cannot tell which of the two calls answered.
     */
    fun WeiBoTiDetail(branch: String, day: String, page: Int, endDay: String, keyword: String) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = QuestListReqT(branch, endDay, page, day, keyword)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.WeiBoTiDetail(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<OTOCommentResponseData>() {}.type
                        ) as OTOCommentResponseData?
                        view.loadSuccess(u)
                    }else {
                        view.loadSuccess(null)
                    }

                }, {
                    view?.run {
                        loadSuccess(null)
                    }
                })
        )
    }

    /**
     * Here the first argument is a score, and type is an Int passed last to KeyContrastReq, after
     * endDay, day and keyword.
     */
    fun KeyContrast(score: String, day: String, type: Int, endDay: String, keyword: String) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = KeyContrastReq(score, endDay, day, keyword, type)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.KeyContrast(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Parsed as KeyContrast and delivered through its own callback, separate from
                    // the comment list.
                    if (isSuccess(it)) {
                        val u = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<KeyContrast>() {}.type
                        ) as KeyContrast?
                        view.loadKeyContrastSuccess(u)
                    }else {
                        view.loadKeyContrastSuccess(null)
                    }
                }, {
                    view?.run {
                        loadKeyContrastSuccess(null)
                    }
                })
        )
    }

    /**
     * ItemQueTrendReq receives endDay, day, keyword and then type, so type moves from second place
     * in this signature to last in the request.
     */
    fun ItemQueTrend(branch: String, type: String, day: String, endDay: String, keyword: String) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = ItemQueTrendReq(branch, endDay, day, keyword, type)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.ItemQueTrend(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<ItemQueTrend>() {}.type
                        ) as ItemQueTrend?
                        view.loadKeyItemQueTrendSuccess(u)
                    }else {
                        view.loadKeyItemQueTrendSuccess(null)
                    }
                }, {
                    view?.run {
                        loadKeyItemQueTrendSuccess(null)
                    }
                })
        )
    }
    /**
     * Builds the same ItemQueTrendReq as ItemQueTrend and reports through the same callback; only
     * the ApiService endpoint differs.
     */
    fun ItemQueTrendT(branch: String, type: String, day: String, endDay: String, keyword: String) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = ItemQueTrendReq(branch, endDay, day, keyword, type)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.ItemQueTrendT(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val u = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<ItemQueTrend>() {}.type
                        ) as ItemQueTrend?
                        view.loadKeyItemQueTrendSuccess(u)
                    }else {
                        view.loadKeyItemQueTrendSuccess(null)
                    }
                }, {
                    view?.run {
                        loadKeyItemQueTrendSuccess(null)
                    }
                })
        )
    }
}
