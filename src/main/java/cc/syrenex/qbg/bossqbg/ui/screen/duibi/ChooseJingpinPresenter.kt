/*
 * Fetches one page of comparison shop names for a branch and gives them to the view. The token
 * stream from the base presenter is turned, on the io scheduler, into an OtherShopReq sent through
 * apiService.otherShop. The reply is read on the main thread: "data.totalPage" gives the page
 * count and "data.list" the names. A failed reply and a stream error both reach the view as a null
 * list with one page.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.OtherShopReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class ChooseJingpinPresenter @Inject constructor(private val apiService: ApiService, g: Gson)
    : BasePresenter<ChooseJingpinContract.View>(g), ChooseJingpinContract.Presenter {
    fun getContrastShop(branch: String, pageNo: Int) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The page number goes as text, so pageNo 3 is sent as "3"; the token from the
                    // stream is set after construction.
                    val d = OtherShopReq(branch, pageNo.toString())
                    d.token = it
                    d.idfv = deviceId
                    // shop and uid stay null when App.app.userInfo is null.
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    apiService.otherShop(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val page = it.get("data").asJsonObject.get("totalPage").asInt
                        // The list is parsed with the injected Gson into an ArrayList of strings,
                        // so each entry is a shop name and not an object.
                        val u = gson.fromJson<ArrayList<String>>(it.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<String>>() {}.type)
                        view.loadOtherShopSuccess(u, page)
                    } else {
                        view.loadOtherShopSuccess(null, 1)
                    }
                }, {
                    view.loadOtherShopSuccess(null, 1)

                }))
    }

}
