/*
 * Loads the branch-shop data for the view. Each value emitted by the inherited token stream
 * becomes a getBranchShop request, which is built and sent on the IO scheduler. The reply is
 * handled on the main thread, where its "data" field is parsed into CityAndShop. If the response
 * is unsuccessful or the stream fails, the view receives null instead. The subscription is added
 * to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class DuibiPresenter @Inject constructor(
    private val apiService: ApiService, g: Gson
) : BasePresenter<DuibiContract.View>(g), DuibiContract.Presenter {

    override fun getBranchShop() {

        dis.add(

            token.subscribeOn(Schedulers.io()).flatMap {

                // device id is read from the stored preferences
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                // If userInfo is null, shop and uid are sent as null. The token emitted upstream
                // is passed on as token.
                val d = WebSiteList(
                    idfv = deviceId,
                    shop = App.app.userInfo?.shopNameEn,
                    uid = App.app.userInfo?.uid, token = it
                )
                apiService.getBranchShop(d)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({

                if (isSuccess(it)) {
                    // The TypeToken supplies the full generic type that Gson needs to rebuild
                    // CityAndShop from the JSON in "data".
                    val u = gson.fromJson<CityAndShop>(
                        it["data"],
                        object : TypeToken<CityAndShop>() {}.type
                    )
                    view.loadCityShopSuccess(u)
                } else
                    view.loadCityShopSuccess(null)


            }, {
                // Errors from the token, the request or parsing end here, so the view still gets
                // one null callback.
                view?.loadCityShopSuccess(null)
            })
        )
    }

}
