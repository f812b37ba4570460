/*
 * Loads the branch-shop list and asks the server to export core customers for the current shop.
 * Both methods take the token stream on the IO scheduler and, for each emitted token, build a
 * request from the stored device id, the logged-in user's shop name and uid, and that token. They
 * then call ApiService and switch to the main thread to report to the view. Each subscription is
 * added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ExportCoreCustomerReq
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class HeixingukePresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<HexingukeContract.View>(g), HexingukeContract.Presenter {

    /**
     * On a successful reply the "data" element is parsed into CityAndShop. On an unsuccessful
     * reply or a stream error the view gets null, so it handles both cases the same way.
     */
    fun getBranchShop() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    // The delegated local reads the DEVICE_ID preference, or "" when it is unset,
                    // each time a token is emitted.
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The shop name and uid are null when there is no user info.
                    val d = WebSiteList(deviceId, App.app.getUserInfo()?.shopNameEn, App.app.getUserInfo()?.uid, it)
                    apiService.getBranchShop(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        // The TypeToken supplies the full CityAndShop type to Gson for parsing.
                        val value: CityAndShop =
                                gson.fromJson(json["data"], object : TypeToken<CityAndShop>() {}.type)
                        view.loadCityShopSuccess(value)
                    } else
                        view.loadCityShopSuccess(null)
                }, { view?.loadCityShopSuccess(null) })
        )
    }

    /**
     * Reports 1 to the view on a successful reply and 0 on an unsuccessful reply or a stream
     * error.
     */
    fun ExportCoreCustomer(branch: String, email: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The constructor takes only branch and email, so the session fields are set
                    // afterwards.
                    val d = ExportCoreCustomerReq(branch, email)
                    d.shop = App.app.getUserInfo()?.shopNameEn
                    d.idfv = deviceId
                    d.token = it
                    d.uid = App.app.getUserInfo()?.uid
                    apiService.ExportCoreCustomer(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (isSuccess(json)) {
                        view.loadExportCoreCustomerSuccess(1)
                    } else
                        view.loadExportCoreCustomerSuccess(0)
                }, { view?.loadExportCoreCustomerSuccess(0) })
        )

    }
}
