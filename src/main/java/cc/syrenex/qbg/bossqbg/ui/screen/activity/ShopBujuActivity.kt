/*
 * Shows, city by city, how many stores the user's own shop has next to a chosen competing brand,
 * with a popup to switch brands and a tap on a city row opening a map. Startup copies the brand
 * list from the intent, builds the brand popup, picks a first brand and calls getData. getData
 * sends a token-authenticated request for the current brand and refills mDatas, the list the
 * adapter holds. Pull-to-refresh and each popup choice rerun getData with the brand field as it
 * stands then.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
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

import kotlinx.android.synthetic.main.ac_weixin_yinxiao.*

class ShopBujuActivity : MActivity() {
    override val layoutResId: Int =
            R.layout.ac_weixin_yinxiao
    private val shops = ArrayList<MoreShangqingBeanItem>()

    override fun iniView() {
        tvTitle.text ="门店布局"
        tv1.text = "城市"
        val shops = intent.getParcelableArrayListExtra<MoreShangqingBeanItem>("shops")
        this.shops.addAll(shops)
        iniShop()
        // start with the first brand that is not the user's own shop
        brand = this.shops.firstOrNull { it.brandName != App.app.userInfo?.shopNameZh }
        tv2.text = App.app.userInfo?.shopNameZh + "门店数"
        swf.initColor()
        adapter = ThisAdapter(mDatas)
        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = adapter
        getData()
    }

    override fun listener() {
        swf.setOnRefreshListener { getData() }
        tv2.setOnClickListener {  }
        tv3.setOnClickListener { shopPop?.show(tv3) }
        ivBack.setOnClickListener { finish() }
        adapter.setOnItemClickListener { adapter, _, p ->
            val d = adapter.data[p] as ShopLayoutRespon
            // Passes the row's city code together with the whole brand list received at startup.
            MapAddressActivity.actionStart(mActivity, d.cityCode, shops)
        }
    }

    lateinit var adapter: ThisAdapter

    // Each row shows the city name, the own-shop count in tvShopNum and the followed brand's count
    // in tvS, both drawn in the app typeface.
    class ThisAdapter(datas: ArrayList<ShopLayoutRespon>) : BaseQuickAdapter<ShopLayoutRespon, BaseViewHolder>(R.layout.item_shop_duibi_l, datas) {
        override fun convert(helper: BaseViewHolder, item: ShopLayoutRespon) {
            helper.setText(cc.syrenex.qbg.R.id.tvName, item.cityName)
            checn(item.selfCount, helper.getView(R.id.tvShopNum))
            checn(item.foucsCount, helper.getView(R.id.tvS))
            helper.getView<TextView>(R.id.tvShopNum).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvS).typeface = App.app.tf
        }

        /**
         * The "未开店" marker text gets 14sp and any other value 20sp, so plain counts stand out; a
         * null value shows as empty text.
         */
        private fun checn(s: String?, tv: TextView) {
            if (s == "未开店")
                tv.textSize = 14f else tv.textSize = 20f
            tv.text = s
        }
    }

    // The brand being compared; when it is null, an empty brand code is sent and the title text is
    // null.
    var brand: MoreShangqingBeanItem? = null

    private fun getData() {
        // Posting defers the spinner until the layout can take it, so it still shows on the first
        // call from iniView.
        swf.post {
            swf.isRefreshing = true
        }
        tv3.text = brand?.brandName?.withMyArrow()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    getApiService().ShopLayout(ShopLayoutReq(brand?.brandCode ?: "").apply {
                        this@apply.token = token
                        this@apply.idfv = deviceId
                        shop = App.app.userInfo?.shopNameEn
                        uid = App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On failure the old rows stay, but notifyDataSetChanged still runs.
                    if (isSuccess(it)) {
                        mDatas.clear()
                        val d = it.get("data").asJsonObject
                        val cc = d.get("cityCount").asInt
                        val v = d.get("listData")
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ShopLayoutRespon objects, not maps.
                        val list = getGson().fromJson<ArrayList<ShopLayoutRespon>>(v, object : TypeToken<ArrayList<ShopLayoutRespon>>() {}.type)
                        mDatas.addAll(list)
                    }
                    adapter.notifyDataSetChanged()
                }, {
                    // Only the error and completion handlers stop the spinner and toggle the empty
                    // view.
                    adapter.notifyDataSetChanged()
                    val emptyView = findViewById<View>(R.id.empty)
                    emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                    swf.post { swf.isRefreshing = false }
                }, {
                    val emptyView = findViewById<View>(R.id.empty)
                    emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                    swf?.post { swf?.isRefreshing = false }
                })
        )
    }

    private var shopPop: BgPopWindow? = null
    // The adapter is built on this same list, so getData changes rows by clearing and refilling it
    // in place and then notifying.
    val mDatas = ArrayList<ShopLayoutRespon>()

    private fun iniShop() {
        // brands other than the user's own shop
        val list = ArrayList<String>()
        shops.forEach {
            // Leaves out the entry whose code matches the user's English shop name; the popup
            // lists names only.
            if (App.app.userInfo?.shopNameEn != it.brandCode) {
                list.add(it.brandName)
            }
        }
        val v = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
        val rv = v.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = MendianFragment.ShopAdapter(list)
        rv.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { adapter, view, pos ->
            brand = shops.firstOrNull { it.brandName == leftAdapter.data[pos] }
            getData()
            shopPop!!.dismiss()
        }
        shopPop = BgPopWindow(WPX, mActivity)
        // Popup height is 45dp per brand, so four brands give 180dp.
        shopPop!!.setSelfView(v, dp(45) * list.size)
    }
}
