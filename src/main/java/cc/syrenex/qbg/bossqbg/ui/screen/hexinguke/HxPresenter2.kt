/*
 * Serves HxContract.View with three paged lists. For each call the token stream is subscribed on
 * an IO thread, and the emitted token is packed into a request with the stored device id and the
 * current user's shop and uid. ApiService is then called inside flatMap. The reply is observed on
 * the main thread, its data field is parsed into GoBackList and passed to the matching view
 * callback. An unsuccessful reply or an error passes null instead. Subscriptions go into dis.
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
 * Gson is shared with BasePresenter; one instance exists per activity scope.
 */
@PerActivity
class HxPresenter2 @Inject constructor(private val apiService: ApiService , gson: Gson
) : BasePresenter<HxContract.View>(gson) , HxContract.Presenter {

    /**
     * Branch, day and page go into OffenGoReqTwo unchanged; here page stays an Int, while the
     * other two requests take it as text.
     */
    override fun goBackList(branch:String,day:Int,page:Int) {
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap {
                    // Delegated read of the stored device id, giving "" when it is unset.
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = OffenGoReqTwo(branch,day,page)
                    d.shop = App.app.userInfo?.shopNameEn
                    // it is the token just emitted, so the request is built only once a token is
                    // available.
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.goBackList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // isSuccess decides between parsing data and reporting null.
                    if (isSuccess(it)){
                        // The TypeToken gives Gson the full GoBackList type to build from the data
                        // element.
                        val u = gson.fromJson<GoBackList>(it.get("data"),object : TypeToken<GoBackList>() {}.type)

                        view.loadOfenGoListSuccess(u)
                    }else{
                        view.loadOfenGoListSuccess(null)
                    }

                }, { _ ->
                    view.loadOfenGoListSuccess(null)
                })
        )
    }

    override fun MaybeBackList(branch:String,page:Int) {
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // Branch plus the page as a string, so page 1 becomes "1".
                    val d = OtherShopReq(branch,page.toString())
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.MaybeBackList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)){
                        val u = gson.fromJson<GoBackList>(it.get("data"),object : TypeToken<GoBackList>() {}.type)
                        view.loadMaybeBackListSuccess(u)
                    }else{
                        view.loadMaybeBackListSuccess(null)
                    }
                }, { _ ->
                    view?.let {
                        // Errors for this list also reach the view as null.
                        view.loadMaybeBackListSuccess(null)
                    }
                })
        )
    }

    /**
     * Loads one VIP list page for the branch and reports it through loadVipListSuccess; the
     * request is built as in MaybeBackList.
     */
    override fun VipList(branch:String,page:Int) {
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = OtherShopReq(branch,page.toString())
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.VipList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)){
                        // Parsed into GoBackList like the other two lists.
                        val u = gson.fromJson<GoBackList>(it.get("data"),object : TypeToken<GoBackList>() {}.type)
                        view.loadVipListSuccess(u)
                    }else{
                        view.loadVipListSuccess(null)
                    }
                },{
                    view.loadVipListSuccess(null)
                })
        )
    }
}
