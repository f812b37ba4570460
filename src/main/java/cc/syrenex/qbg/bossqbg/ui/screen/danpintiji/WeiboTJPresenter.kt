/*
 * Fetches one page of WeiboTiji data. A token is obtained on the IO scheduler and placed, with
 * shop, device id and uid, into a TotalMenuReq sent through ApiService. The reply is handled on
 * the main thread: on success its data object is parsed and passed to the view with its page
 * total, and on failure or error the view gets null and zero. The subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalMenuReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class WeiboTJPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<WeiboTJContract.View>(g), WeiboTJContract.Presenter {
    fun weiboTi(branch: String, day: String, page: Int, endDay: String) {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            // Read from preferences, and empty when no device id has been stored.
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val totalMenuReg = TotalMenuReq(branch, endDay, day, page.toString())

            with(totalMenuReg) {
                shop = App.app.userInfo?.shopNameEn
                idfv = deviceId
                token = it
                uid=App.app.userInfo?.uid
            }

            apiService.weiboTi(totalMenuReg)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                val weiboTiji = gson.fromJson<WeiboTiji>(
                        it.get("data"), object : TypeToken<WeiboTiji>() {}.type)
                var pagetotal = 0

                // If data has no totalPage or its value is not an int, the exception is dropped
                // and the view receives zero.
                try {
                    pagetotal = it.get("data").asJsonObject.get("totalPage").asInt
                } catch (e: Exception) {
                }
                view.loadSuccess(weiboTiji,pagetotal)
            } else {
                view.loadSuccess(null,0)
            }

        }, {
            view?.loadSuccess(null,0)
        }))
    }
}
