/*
 * Fetches comparison data for a pid and hands it to the view on the main thread. Each request
 * waits on token, builds its request body with that token on an io thread, calls apiService and is
 * added to dis. On success, Gson parses data.list into a list, while a failed isSuccess check or
 * an error passes null to the same view callback.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ContrastShopNameReq
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.ShopDetail
import cc.syrenex.qbg.bossqbg.ui.screen.views.SinglePid

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class CaiPresenter @Inject constructor(
        private val apiService: ApiService,
        g: Gson) : BasePresenter<CContract.View>(g), CContract.Presenter {

    fun hotFood(pid: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { t ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var d = ContrastShopNameReq(pid)
            d.token = t
            d.idfv = deviceId
            // userInfo may be null, and then shop and uid are sent as null.
            d.shop = App.app.userInfo?.shopNameEn
            d.uid = App.app.userInfo?.uid
            apiService.hotFood(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({

            if (isSuccess(it)) {
                // The anonymous TypeToken keeps the ArrayList<Food> element type, so Gson builds
                // Food objects rather than plain maps.
                val u = gson.fromJson<ArrayList<Food>>(it.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<Food>>() {}.type)
                view.loadHotFoodSuccess(u)
             } else
                view.loadHotFoodSuccess(null)

        }, {

            view?.loadHotFoodSuccess(null)

        }))
    }

    fun kmShopByPid(pid: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap { t ->
                    SinglePid(pid).apply {
                        init(t)
                    }.run {
                        apiService.KmShopByPid(this)
                    }
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({

            if (isSuccess(it)) {
                // The response has the same data.list shape as in hotFood, but here it is parsed
                // as ShopDetail and sent to loadItems.
                val u = gson.fromJson<ArrayList<ShopDetail>>(it.get("data").asJsonObject.getAsJsonArray("list"), object : TypeToken<ArrayList<ShopDetail>>() {}.type)
                view.loadItems(u)
            } else
                view.loadItems(null)


        }, {
            view?.loadItems(null)
        }))
    }
}
