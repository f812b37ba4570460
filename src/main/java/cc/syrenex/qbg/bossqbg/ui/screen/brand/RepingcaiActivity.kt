/*
 * Shows a pull-to-refresh list of hot-reviewed dishes for one brand shop, one row per dish with
 * its name and total recommendation count. iniView reads the shop item and a boolean "type" flag
 * from the intent, and listener wires the controls and then starts the first load. Each load maps
 * the emitted token, on an io thread, to one of two API calls chosen by that flag. Back on the
 * main thread, a successful response's "data" array is parsed into a new adapter, and the spinner
 * is cleared on error or completion.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.HotCai
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShopHotFoodListReq
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_mendian_guimo.*

class RepingcaiActivity : MActivity() {
    private lateinit var brandItem: BrandItem
    var brandPop: BgPopWindow? = null
    // When true, the industry-wide list is requested and the title is prefixed with the shop name.
    var tonghangyeRecai = false
    override val layoutResId = R.layout.ac_mendian_guimo

    override fun iniView() {
        tvQuanguo.text = "菜名"
        tvL.text = "总推荐量"
        // brandItem is lateinit, so any request that reads it before this assignment would throw.
        brandItem = intent.getParcelableExtra("brandItem")
        tonghangyeRecai = intent.getBooleanExtra("type", false)
        if (tonghangyeRecai) {
            tvTitle.text = brandItem.shopName + "-热评菜"
        } else {
            tvTitle.text = "热评菜"
        }
        swipeRefreshLayout.initColor()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
    }

    override fun listener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvQuanguo.setOnClickListener {
            brandPop?.show(tvQuanguo)
        }
        swipeRefreshLayout.setOnRefreshListener {
            shenqing()
        }
        // Loads once when the screen opens, in addition to any later pull-to-refresh.
        shenqing()
    }

    private fun shenqing() {
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // shopReq is built on every emission, even when the industry request is the one sent.
            val shopReq = ShopHotFoodListReq("20").apply {
                idfv = deviceId
                uid = App.app.userInfo?.uid
                shop = brandItem.shop
                // it is the token value emitted upstream, passed into whichever request is sent.
                token = it
            }
            // "type" extra selects the industry-wide list instead of the shop's own list
            val api = if (tonghangyeRecai) {
                apiService.IndustryFood(HotCai().apply {
                    idfv = deviceId
                    uid = App.app.userInfo?.uid
                    shopId = brandItem.shop
                    token = it
                })
            } else {
                apiService.ShopHotFoodList(shopReq)
            }
            api
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                // Each successful load installs a fresh adapter instead of updating the previous
                // one.
                val mData = gson.fromJson<ArrayList<CaipinItem>>(it.get("data"), object : TypeToken<ArrayList<CaipinItem>>() {}.type)
                recyclerView.adapter = ThisAdapter(mData)
            }
        }, {
            // Error path: the spinner is stopped so the list can be pulled again.
            swipeRefreshLayout.isRefreshing = false
        }, {
            swipeRefreshLayout.isRefreshing = false
        }))
    }

    class ThisAdapter(mData: ArrayList<CaipinItem>) : BaseQuickAdapter<CaipinItem, BaseViewHolder>(R.layout.item_mendian_guimo, mData) {
        override fun convert(helper: BaseViewHolder, item: CaipinItem) {
            helper.setText(cc.syrenex.qbg.R.id.tvName, item.foodName)
            helper.setText(R.id.tvNameD, item.recommendedNum)
            val tvNameD = helper.getView<TextView>(R.id.tvNameD)
            // Only the count column gets the app-wide typeface; the name keeps the layout default.
            tvNameD.typeface = App.app.tf
        }
    }
}
