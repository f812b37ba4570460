/*
 * Loads one page of categories for a branch. It waits for the token, builds the request from
 * branch, day and page plus the user's shop name, uid and stored device id, and calls the API on
 * an IO thread. Results come back on the main thread. A successful response has its "data" parsed
 * into OffenGoClass, while a failed response and a stream error both pass null to the view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.offengo

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.OffenGoClass
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OffenGoReqTwo

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class OffenGoPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<OffenGoContract.View>(g), OffenGoContract.Presenter {

    fun ofenGoClass(branch: String, day: Int, page: Int) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    // Read from preferences and empty when nothing is stored.
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = OffenGoReqTwo(branch, day, page)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.userInfo?.uid
                    apiService.ofenGoClass(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The "data" element is converted only when isSuccess accepts the whole
                    // response.
                    if (isSuccess(it)) {
                        val u = gson.fromJson<OffenGoClass>(it.get("data"), object : TypeToken<OffenGoClass>() {}.type)
                        view?.loadOffenGoSuccess(u)
                    } else {
                        view?.run {
                            loadOffenGoSuccess(null)
                        }
                    }
                }, {
                    // Errors are reported as null too, so the activity handles them the same way
                    // as an empty page.
                    view?.run {
                        loadOffenGoSuccess(null)
                    }
                }))
    }
}
