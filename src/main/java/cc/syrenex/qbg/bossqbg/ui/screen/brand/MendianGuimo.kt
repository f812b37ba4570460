/*
 * Shows a list of shops with their comment counts for one city, loaded from the server. After
 * listener wires the views, GetCity loads the city list. Its first entry becomes cityName, starts
 * the first shenqing request and builds the city popup. Picking a popup entry or pulling to
 * refresh calls shenqing again, which sends a DDDReq and swaps in a new adapter. Both requests
 * read brandItem, so iniView must set it before GetCity runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.DDDReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_mendian_guimo.*

/**
 * 门店规模
 */
class MendianGuimo: MActivity() {

    override val layoutResId = R.layout.ac_mendian_guimo


    // Lateinit, read from the intent in iniView and used as the shop field of both requests, so
    // reading it before iniView throws.
    private lateinit var brandItem: BrandItem

    override fun iniView() {
        brandItem=intent.getParcelableExtra("brandItem")

        swipeRefreshLayout.initColor()

        recyclerView.layoutManager=LinearLayoutManager(mActivity)
    }


    override fun listener() {
        ivBack.setOnClickListener { finish() }

        tvQuanguo.setOnClickListener {
            // The popup exists only after GetCity gets a non-empty city list, so taps before that
            // do nothing.
            if (brandPop != null) brandPop!!.show(tvQuanguo)
        }

        swipeRefreshLayout.setOnRefreshListener {
            // Refresh resends the current cityName field as the request value.
            shenqing(cityName)
        }

        // The city load starts last, once the click and refresh handlers are in place.
        GetCity()
    }

    // The label shows the cityName field, while b is what goes into the request's cityName.
    fun shenqing(b:String){
        tvQuanguo.text = cityName.withMyArrow()
        // The refresh indicator is switched on inside post, so it is applied on a later pass of
        // the view's message queue; the error and completion callbacks switch it off.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap { token ->
                            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            val a=DDDReq().also {
                                it.idfv=deviceId
                                it.uid=App.app.userInfo?.uid
                                it.shop=brandItem.shop
                                it.token=token
                                it.cityName=b
                            }
                            apiService.ShopAreaList(a)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A result that fails isSuccess leaves the previous list on screen.
                            if (isSuccess(it)){
                                val a:ArrayList<MendianGuimoBean> = gson.fromJson(it["data"],object : TypeToken<ArrayList<MendianGuimoBean>>(){}.type)
                                // Each successful response replaces the whole adapter rather than
                                // adding rows to it.
                                recyclerView.adapter=ThisAdapter(a)
                            }
                        },{swipeRefreshLayout.isRefreshing = false},
                                {swipeRefreshLayout.isRefreshing = false})
        )
    }


    // Binds each row's shop name and comment count into item_mendian_guimo.
    class ThisAdapter(mData:ArrayList<MendianGuimoBean>): BaseQuickAdapter<MendianGuimoBean, BaseViewHolder>(R.layout.item_mendian_guimo,mData){
        override fun convert(helper: BaseViewHolder, item: MendianGuimoBean) {
            helper.setText(cc.syrenex.qbg.R.id.tvName,item.shopName)
                    .setText(R.id.tvNameD,item.commentNum)
            // The count text uses the app-wide typeface App.app.tf.
            helper.getView<TextView>(R.id.tvNameD).typeface=App.app.tf
        }
    }





    // Fetches the cities available for brandItem.shop; a failed request only shows a short toast.
    private fun GetCity(){
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap { token ->
                            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                             val a=BaseReq().also {
                                 it.idfv=deviceId
                                 it.uid=App.app.userInfo?.uid
                                 it.shop=brandItem.shop
                                 it.token=token
                             }
                            apiService.GetCity(a)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (isSuccess(it)){
                                val a:ArrayList<City> = gson.fromJson(it["data"],object : TypeToken<ArrayList<City>>(){}.type)
                                // An empty list leaves cityName unchanged and builds no popup.
                                if (a.isNotEmpty()) {
                                    // The first city returned becomes the default selection.
                                    cityName = a[0].cityName
                                    shenqing(cityName)
                                    iniSortPop(a)
                                }
                            }
                        },{ Toast.makeText(mActivity, "数据加载失败", Toast.LENGTH_SHORT).show() })
        )
    }


    //筛选弹窗----------------------------------------------------------------
    var brandPop: BgPopWindow? = null
    // The currently selected city name; GetCity and popup clicks set it, and pull-to-refresh
    // reuses it.
    var cityName=""
    private fun iniSortPop(listData: ArrayList<City>) {
        if (listData.isEmpty()) return
        val loginView: LinearLayout = View.inflate(mActivity, R.layout.pop, null) as LinearLayout
        brandPop = BgPopWindow(WPX, mActivity)
        // The popup height is 30dp per city; for example, 4 cities give dp(30)*4, which is 120dp.
        brandPop!!.setSelfView(loginView,dp(30)*listData.size)

        for (v in listData) {
            val view = View.inflate(mActivity, R.layout.pop_item, null)
            val v1 = view.findViewById<TextView>(R.id.v1)
            v1.text = v.cityName
            loginView.addView(view)
            view.setOnClickListener {
                // Stored before calling shenqing because shenqing reads this field for the label,
                // while v.cityCode is the value sent.
                cityName=v.cityName
                shenqing(v.cityCode)
                brandPop!!.dismiss()
            }
        }
    }

}
