/*
 * Loads three kinds of detail lists for a screen and hands each parsed result to the view. Every
 * call follows the same path: it takes the value emitted by the inherited `token` on the io
 * scheduler and builds a request stamped with the shop name, device id, that token and the uid. It
 * then calls the matching ApiService method and switches to the main thread. A successful reply's
 * "data" field is parsed with Gson. A non-success reply or a stream error reaches the view as
 * null. Each subscription is added to `dis`.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.Zhunhuitou
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.GoBackDetailReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ReturnReqS
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.VipDetailReq

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@PerActivity
class HuitoukeListPresenter  @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<HuitoukeListContract.View>(g), HuitoukeListContract.Presenter{
    /**
     * Fetches one page of detail rows and passes a HuitoukeData or null to loadSuccess.
     */
    override fun GoBackDetail(branch: String, userId: String, day: Int, pageNo: Int, sourceEn: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            // The device id is read through the preference delegate each time a token arrives, not
            // once per presenter.
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // The constructor takes pageNo before sourceEn and day last, which is not the order of
            // this method's parameters.
            val d=GoBackDetailReq(branch, userId, pageNo, sourceEn, day)
            d.shop=App.app.userInfo?.shopNameEn
            d.idfv=deviceId
            d.token=it
            d.uid=App.app.userInfo?.uid
            apiService.GoBackDetail(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(it.isSuccess){
                // Only the "data" member is parsed; any other fields of the reply are ignored
                // here.
                val u = gson.fromJson<HuitoukeData>(it.get("data"), object : TypeToken<HuitoukeData>() {}.type)
                view.loadSuccess(u)
            }else{
                view.loadSuccess(null)
            }

        },{ if(view!=null){view.loadSuccess(null)}}))
    }

    /**
     * Same flow as GoBackDetail with no sourceEn, and its results also go to loadSuccess.
     */
    override fun VipListDetail(branch: String, userId: String, day: Int, pageNo: Int) {

        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d=VipDetailReq(branch, userId, pageNo, day)
            d.shop=App.app.userInfo?.shopNameEn
            d.idfv=deviceId
            d.token=it
            d.uid=App.app.userInfo?.uid
            apiService.VipListDetail(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(it.isSuccess){
                val u = gson.fromJson<HuitoukeData>(it.get("data"), object : TypeToken<HuitoukeData>() {}.type)
                view.loadSuccess(u)
            }else{
                view.loadSuccess(null)
            }
        },{ if(view!=null){view.loadSuccess(null)}}))    }

    /**
     * Sends a start and end day as strings with an empty fifth argument to ReturnReqS, and reports
     * through loadZhunHuitouSuccess instead of loadSuccess.
     */
    override fun MaybeBackDetail(market: Int, day: String, endDay: String, pageNo: Int, userId: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d=ReturnReqS(market,day,endDay,userId,"",pageNo)
            d.shop=App.app.userInfo?.shopNameEn
            d.idfv=deviceId
            d.token=it
            d.uid=App.app.userInfo?.uid
            apiService.MaybeBackDetail(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(it.isSuccess){
                var u= gson.fromJson<Zhunhuitou>(it.get("data"), object: TypeToken<Zhunhuitou>() {}.type)
                view.loadZhunHuitouSuccess(u)
            }else{
                view.loadZhunHuitouSuccess(null)
            }
        }, { if(view!=null){view.loadZhunHuitouSuccess(null)}}))
    }


}
