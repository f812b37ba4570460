/*
 * Loads three paged lists for the HxContract view. Each method takes a value from the inherited
 * token stream on the io scheduler, builds a request with shop, device id, token and uid, and
 * calls the matching ApiService endpoint. The reply is handled on the Android main thread, where
 * its data field is parsed as GoBackList and passed to the view. A failed check or any stream
 * error passes null instead, so every view callback must accept null. Each subscription is added
 * to dis, held by BasePresenter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OffenGoReqTwo
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OtherShopReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * One instance per activity scope, and the injected Gson g is handed up to BasePresenter.
 */
@PerActivity
class HxPresenter3 @Inject constructor(
    private val apiService: ApiService,
    g: Gson
) : BasePresenter<HxContract.View>(g), HxContract.Presenter {

    /**
     * Requests one page of the goBackList endpoint for a branch, filtered by day, with both day
     * and page sent as Int in OffenGoReqTwo.
     */
    override fun goBackList(branch: String, day: Int, page: Int) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The apply block fills session fields after construction; userInfo is read
                    // with ?., so shop and uid go out as null when no user is loaded.
                    apiService.goBackList(OffenGoReqTwo(branch, day, page).apply {
                        shop = App.app.userInfo?.shopNameEn
                        idfv = deviceId
                        // this.token is required because the lambda parameter token shadows the
                        // request's own property.
                        this.token = token
                        uid = App.app.userInfo?.uid
                    })

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        // TypeToken gives Gson the full GoBackList type for the data element of
                        // the reply.
                        val u =
                            gson.fromJson<GoBackList>(
                                json.get("data"),
                                object : TypeToken<GoBackList>() {}.type
                            )
                        view.loadOfenGoListSuccess(u)

                    } else {
                        // The success callback also carries failure, with null meaning the reply
                        // did not pass isSuccess.
                        view.loadOfenGoListSuccess(null)
                    }
                }, {
                    // Errors from the token stream, the request or parsing end up here and also
                    // reach the view as null.
                    view.loadOfenGoListSuccess(null)
                })
        )
    }

    /**
     * Same flow as goBackList but with no day filter, and OtherShopReq takes page as text, so page
     * 3 is sent as "3".
     */
    override fun MaybeBackList(branch: String, page: Int) {
        dis.add(token
            .subscribeOn(Schedulers.io())
            .flatMap { token ->
                var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                apiService.MaybeBackList(OtherShopReq(branch, page.toString()).apply {


                    shop = App.app.userInfo?.shopNameEn
                    idfv = deviceId
                    this.token = token
                    uid = App.app.userInfo?.uid
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isSuccess(json)) {
                    // This endpoint's data is parsed into GoBackList too, so it must share that
                    // shape.
                    val u =
                        gson.fromJson<GoBackList>(
                            json.get("data"),
                            object : TypeToken<GoBackList>() {}.type
                        )
                    view.loadMaybeBackListSuccess(u)

                } else {
                    view.loadMaybeBackListSuccess(null)
                }
            }, {
                view.loadMaybeBackListSuccess(null)
            })
        )
    }

    /**
     * Mirrors MaybeBackList step for step, differing only in the endpoint called and the view
     * callback.
     */
    override fun VipList(branch: String, page: Int) {
        dis.add(
            token
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.VipList(OtherShopReq(branch, page.toString()).apply {
                        shop = App.app.userInfo?.shopNameEn

                        idfv = deviceId
                        this.token = token
                        uid = App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        val u =
                            gson.fromJson<GoBackList>(
                                json.get("data"),
                                object : TypeToken<GoBackList>() {}.type
                            )
                        view.loadVipListSuccess(u)

                    } else {
                        view.loadVipListSuccess(null)
                    }
                }, {
                    view?.loadVipListSuccess(null)
                })
        )
    }
}
