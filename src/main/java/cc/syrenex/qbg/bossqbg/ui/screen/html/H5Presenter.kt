/*
 * Sends authenticated requests to the API service and passes each outcome to the view. A request
 * starts only once the token stream emits. It is then filled with that token, the stored device
 * id, the shop and the current user's uid, sent on an IO thread, and handled on the main thread.
 * Each subscription is added to dis. Unsuccessful responses and stream errors both reach the view
 * as -1 or null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.html

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.H5Req
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.JianbaoDetailReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class H5Presenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<H5Contract.View>(g), H5Contract.Presenter {
    /**
     * On success the view gets back the same type it passed in; an unsuccessful response or any
     * error in the stream gives -1 instead.
     */
    fun save(tag: Int,type: Int,id: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    // Delegated to the preference stored under Constant.DEVICE_ID, falling back to
                    // the given default when unset.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = H5Req(tag, type, id)
                    a.token = it
                    a.idfv = deviceId
                    a.shop = shop()
                    a.uid = App.app.userInfo?.uid
                    apiService.save(a)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        view.saveSuccess(type)
                    } else {
                        view.saveSuccess(-1)
                    }
                }, {
                    view.saveSuccess(-1)
                })
        )
    }
    /**
     * Loads one detail by id; the view receives null both for an unsuccessful response and for an
     * error, so it cannot tell the two apart.
     */
    fun jianbaoDetail(id: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = JianbaoDetailReq(id)
                    a.token = it
                    a.idfv = deviceId
                    a.shop = shop()
                    a.uid = App.app.userInfo?.uid
                    apiService.jianbaoDetail(a)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        // Gson parses the response's data entry, and the anonymous TypeToken
                        // subclass supplies JianbaoDetail as the target type.
                        view.jianbaoDetailSuccess(gson.fromJson(it["data"], object : TypeToken<JianbaoDetail>() {}.type))
                    } else {
                        view.jianbaoDetailSuccess(null)
                    }
                }, {
                    view.jianbaoDetailSuccess(null)
                })
        )
    }
}
