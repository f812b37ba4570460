/*
 * Requests one page of TuanPanle entries for a sort order and passes them to the view. A token is
 * fetched on the IO scheduler, then a TuanPanleReq is built from it, the stored device id and the
 * current user's shop and uid. The API result is handled on the main thread. Success parses the
 * list and totalPage, while failure or error reports a null list and one page.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuanPanleReq
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@PerActivity
class SSPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<SSContract.View>(g), SSContract.Presenter  {

    override fun tuanPanleReq(pageNo: Int, sort: Int) {

        dis.add(
            getToken().subscribeOn(Schedulers.io()).flatMap {

                // Read from preferences through a delegate, falling back to an empty string when
                // no id is stored.
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                val d = TuanPanleReq(pageNo, sort)
                d.token = it
                d.idfv = deviceId
                d.shop = App.app.userInfo?.shopNameEn
                d.uid = App.app.userInfo?.uid

                apiService.tuanPanle(d)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (isSuccess(it)) {
                        val dat = it["data"].asJsonObject
                        val totalPage = dat["totalPage"].asInt
                        // The anonymous TypeToken keeps the ArrayList element type for Gson.
                        val u = gson.fromJson<ArrayList<TuanPanle>>(dat["list"], object :
                            TypeToken<ArrayList<TuanPanle>>() {}.type)
                        view.loadTuanPanleSuccess(u, totalPage)
                    } else {
                        view.loadTuanPanleSuccess(null, 1)
                    }
                }, {
                    view?.loadTuanPanleSuccess(null, 1)
                })
        )


    }

}
