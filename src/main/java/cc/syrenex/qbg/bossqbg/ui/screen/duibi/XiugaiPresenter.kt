/*
 * Both overloads of getContrastShop fetch a token on the io scheduler and build a request carrying
 * that token, the stored device id and the current user's shop and uid. They then call the
 * ApiService and deliver the outcome to the view on the main thread. The single-argument form
 * loads data and the two-argument form submits a list. Each subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ContrastShopNameReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.SubmitContrastShopReq
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class XiugaiPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<XiugaiContract.View>(g), XiugaiContract.Presenter {

    fun getContrastShop(branch: String) {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            // The device id is read from preferences and is an empty string when none is stored.
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = ContrastShopNameReq(
                    branch
            )
            d.token = it
            d.idfv = deviceId
            // shop and uid are null when no userInfo is set.
            d.shop = App.app.userInfo?.shopNameEn
            d.uid = App.app.userInfo?.uid
            apiService.getContrastShop(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { json ->
            if (isSuccess(json)) {
                // Only the "data" member of the response is parsed into GetContrastShop.
                val u = gson.fromJson<GetContrastShop>(json.get("data"), object : TypeToken<GetContrastShop>() {}.type)
                view.loadGetContrastShopSuccess(u)
            } else {
                view.loadGetContrastShopSuccess(null)
            }
        }, Consumer {
            // A stream error is reported like an unsuccessful response, with null.
            view?.loadGetContrastShopSuccess(null)
        }))
    }

    fun getContrastShop(branch: String, contrashShop: ArrayList<String>) {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = SubmitContrastShopReq(
                    branch, contrashShop
            )
            d.token = it
            d.idfv = deviceId
            d.shop = App.app.userInfo?.shopNameEn
            d.uid = App.app.userInfo?.uid
            apiService.submitContrastShop(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { json ->
            if (isSuccess(json)) {
                // 1 marks a successful submit, and 0 is sent for an unsuccessful response or an
                // error.
                view.submitContrastShopSuccess(1)
            } else {
                view.submitContrastShopSuccess(0)
            }
        }, Consumer {
            view?.submitContrastShopSuccess(0)
        }))
    }

}
