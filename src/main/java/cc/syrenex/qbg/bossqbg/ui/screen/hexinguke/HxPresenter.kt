/*
 * Loads three paged lists for the view. Each call takes the value emitted by token, builds a
 * request on an IO thread, sends it through ApiService and hands the parsed reply to the view on
 * the main thread. Every request carries the same extras: that token, the device id kept in
 * preferences, and the current user's shop name and uid. A reply that fails isSuccess, or any
 * stream error, reaches the view as a null list. Each subscription is kept in dis.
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
 * Scoped per activity; the injected Gson is passed to BasePresenter and reused here to parse the
 * data field of replies.
 */
@PerActivity
class HxPresenter @Inject constructor(private val apiService: ApiService , gson: Gson
) : BasePresenter<HxContract.View>(gson) , HxContract.Presenter {

    /**
     * Requests one page of the list for this branch and day; the result arrives through
     * loadOfenGoListSuccess.
     */
    override fun goBackList(branch:String,day:Int,page:Int) {
         dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap {
                    // Read through the preference delegate when the flatMap runs; an empty string
                    // is sent when no device id is stored.
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = OffenGoReqTwo(branch,day,page)
                    // With no user info loaded, both shop and uid are sent as null.
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.goBackList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Only a reply that passes isSuccess is parsed; its data element becomes a
                    // GoBackList.
                    if (isSuccess(it)){
                        val u = gson.fromJson<GoBackList>(it.get("data"),object : TypeToken<GoBackList>() {}.type)

                        view.loadOfenGoListSuccess(u)
                    }else{
                        view.loadOfenGoListSuccess(null)
                    }

                }, { _ ->
                    view?.let {
                        // An error means no list, so null goes to the view, the same as for an
                        // unsuccessful reply.
                        view.loadOfenGoListSuccess(null)
                    }
                })
        )
    }

    override fun MaybeBackList(branch:String,page:Int) {
         dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The page number goes into OtherShopReq as text, so page 3 is sent as "3".
                    val d = OtherShopReq(branch,page.toString())
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.MaybeBackList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)){
                        // Replies for this list parse into the same GoBackList type as goBackList.
                        val u = gson.fromJson<GoBackList>(it.get("data"),object : TypeToken<GoBackList>() {}.type)
                        view.loadMaybeBackListSuccess(u)
                    }else{
                        view.loadMaybeBackListSuccess(null)
                    }
                }, { _ ->view.loadMaybeBackListSuccess(null)
                })

        )
    }

    /**
     * Same pipeline and request type as MaybeBackList; only the API call and the view callback
     * differ.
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
