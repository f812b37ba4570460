/*
 * Fetches three kinds of data for the view: comments filtered by stars, an Sns object and a
 * Wenzhang list. Each method gets a token, builds a request from the stored device id and App user
 * info on the io scheduler, and calls ApiService. It then switches to the main thread, parses the
 * JSON with Gson and hands the result to its own view callback. An unsuccessful response or any
 * error passes null to that same callback. Each subscription is added to dis from BasePresenter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop
import cc.syrenex.qbg.bossqbg.ni.bean.YuqingReq
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class YuqingPresenter
@Inject constructor(val g: Gson,
                    val apiService: ApiService) :
        BasePresenter<YuqingContract.View>(g),
        YuqingContract.Presenter {

    // stars goes into YuqingReq, and the list is read from data.list rather than from data
    // directly as in the other two methods.
    fun o2oComment(stars: Int) {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val yuqingReq = YuqingReq(stars)
                    yuqingReq.token = token
                    yuqingReq.idfv = deviceId
                    // shop and uid stay null when App.app.userInfo is null, and the request is
                    // still sent.
                    yuqingReq.shop = App.app.userInfo?.shopNameEn
                    yuqingReq.uid = App.app.userInfo?.uid
                    apiService.o2oComment(yuqingReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        // The anonymous TypeToken subclass keeps the generic ArrayList<OtOComment>
                        // type, which a plain class literal would erase.
                        val otOComment = gson.fromJson<ArrayList<OtOComment>>(json.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<OtOComment>>() {

                        }.type)
                        view.loadGoodBadCommentSuccess(otOComment)
                    } else {
                        view.loadGoodBadCommentSuccess(null)
                    }

                }, {
                    // Errors from the token, the network or parsing in the success lambda all end
                    // here, so the view sees null just as for an unsuccessful response.
                    view.loadGoodBadCommentSuccess(null)
                }))
    }

    fun sns() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // BaseReq takes uid, shop name, device id and token in that order.
                    val baseReq = BaseReq(App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, deviceId, token)
                    apiService.sns(baseReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        // Here data itself is parsed as a single Sns object, not as a list.
                        val sns = gson.fromJson<Sns>(json.get("data"), object : TypeToken<Sns>() {

                        }.type)
                        view.loadSnsSuccess(sns)
                    } else {
                        view.loadSnsSuccess(null)
                    }

                }, {
                    view.loadSnsSuccess(null)
                }))
    }

    fun jianbaoList() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // BaseReqNoShop leaves out the shop name, so this request carries only uid,
                    // device id and token.
                    val baseReqNoShop = BaseReqNoShop(App.app.userInfo?.uid, deviceId, token)
                    apiService.jianbaoList(baseReqNoShop)

                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        // data must be a JSON array here; any other shape fails parsing and
                        // reaches the error lambda.
                        val wenzhangs = gson.fromJson<ArrayList<Wenzhang>>(json.get("data"), object : TypeToken<ArrayList<Wenzhang>>() {

                        }.type)
                        view.loadWenzhangSuccess(wenzhangs)
                    } else {
                        view.loadWenzhangSuccess(null)
                    }
                }, {
                    view.loadWenzhangSuccess(null)
                }))
    }
}
