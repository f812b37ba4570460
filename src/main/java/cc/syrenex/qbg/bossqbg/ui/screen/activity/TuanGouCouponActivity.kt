/*
 * Shows a paged list of coupons filtered by city, brand and coupon type, with three popup pickers
 * that set those filters. iniView builds the type popup, the brand popup from the intent's "shops"
 * extra, and the list adapter. listener wires the header tabs, pull-to-refresh and load-more, then
 * requests the first page and the city list. Every filter change resets pageNo to 1 and calls
 * getData, which reads cityCode, shop and couponType, relabels the three tabs and appends the
 * returned rows to mDatas. The city popup exists only after TuanCity returns a non-empty list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CouponShop
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.lastNumColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_tuan_coupon.*
import kotlinx.android.synthetic.main.single_recycleview.view.*
import kotlinx.android.synthetic.main.sort_star.view.*
import org.jetbrains.anko.backgroundResource

class TuanGouCouponActivity : MActivity() {

    override val layoutResId: Int = R.layout.ac_tuan_coupon
    /**
     * Selected city from the city popup; null means nationwide, sent as an empty code and labelled
     * 全国.
     */
    private var cityCode: CouponShop? = null
    private lateinit var typeShop: BgPopWindow
    /**
     * Stays null until loadCityShopSuccess runs, so tapping tv3 before the city list arrives does
     * nothing.
     */
    private var shopPop: BgPopWindow? = null
    private var brandShop: BgPopWindow? = null
    private val shops = ArrayList<CouponShop>()
    private val brandShops = ArrayList<BrandB>()
    /**
     * Selected brand; when null, getData falls back to the logged-in user's shopNameEn and
     * shopNameZh.
     */
    private var shop: BrandB? = null
    val mDatas = ArrayList<CouponRespon>()
    /**
     * 2 means all types, 0 group-buy, and any other value (the popup sets 1) voucher, matching the
     * tab labels in getData.
     */
    private var couponType = 2
    /**
     * Next page to request: reset to 1 by refresh and by every filter change, and advanced only
     * after a successful response.
     */
    private var pageNo = 1  //页码
    /**
     * Latest page subscription, disposed before each new request so an older response cannot
     * append to mDatas.
     */
    private var dataRequest: Disposable? = null
    private lateinit var adapter: ThisAdapter

    override fun iniView() {
        iniSortPop()
        // Filled before iniShop() so the brand popup lists these entries; a missing extra gives an
        // empty list.
        brandShops.addAll(intent.getParcelableArrayListExtra("shops") ?: ArrayList())
        iniShop()
        // Defaults to the first brand; with no brands, shop stays null and the user fallback
        // applies.
        shop = brandShops.firstOrNull()
        swf.initColor()
        rv.layoutManager = LinearLayoutManager(getMActivity())
        // The adapter wraps mDatas itself, so getData edits that list and then calls
        // notifyDataSetChanged.
        adapter = ThisAdapter(mDatas)
        rv.adapter = adapter

    }

    override fun listener() {
        ivBack.setOnClickListener { finish() }
        tv3.setOnClickListener { shopPop?.show(tv3) }
        tv1.setOnClickListener { brandShop?.show(tv1) }
        tv2.setOnClickListener { typeShop.show(tv2) }
        swf.setOnRefreshListener {
            pageNo = 1
            getData()
        }

        // Load-more reuses getData, which requests whatever page the last success advanced pageNo
        // to.
        adapter.setOnLoadMoreListener({ getData() }, rv)

        getData()

        getBranchShop()

    }

    private fun getData() {
        // Only a first-page load shows the refresh spinner; post runs it after the view is laid
        // out.
        if (pageNo == 1) swf.post { swf.isRefreshing = true }
        val code: String
        val cityName: String
        if (cityCode == null) {
            code = ""
            cityName = "全国"
        } else {
            code = cityCode!!.cityCode
            cityName = cityCode!!.cityName
        }
        tv3.text = cityName.withMyArrow()
        val brandCode: String
        val brandName: String
        if (shop == null) {
            brandCode = App.app.userInfo?.shopNameEn ?: ""
            brandName = App.app.userInfo?.shopNameZh ?: ""
        } else {
            brandCode = shop!!.brandCode
            brandName = shop!!.brandName
        }
        tv1.text = brandName.withMyArrow()

        tv2.text = when (couponType) {
            2 -> "全部类型".withMyArrow()
            0 -> "团购".withMyArrow()
            else -> "代金券".withMyArrow()
        }

        // Cancels a pending page so a quick filter change cannot mix rows from two filters.
        dataRequest?.dispose()
        dis.add(
                getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap { token ->
                            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            val d = CouponReq(pageNo, code)
                            d.token = token
                            d.idfv = deviceId
                            d.shop = shop()
                            d.brand = brandCode
                            d.type = couponType
                            d.uid = App.app.userInfo?.uid
                            apiService.TotalTuanQuan(d)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ json ->
                            if (isSuccess(json)) {
                                // The list is cleared only once page one succeeds, so a failed
                                // reload keeps the old rows on screen.
                                if (pageNo == 1) mDatas.clear()
                                val data = json["data"].asJsonObject
                                val totalPage = data["totalPage"].asInt
                                val totalKind = data["totalKind"].asInt
                                val u = gson.fromJson<ArrayList<CouponRespon>>(data["listData"], object : TypeToken<ArrayList<CouponRespon>>() {}.type)
                                if (pageNo == 1) {
                                    val text = when (couponType) {
                                        2 -> "团购券和代金券"
                                        0 -> "团购券"
                                        else -> "代金券"
                                    }


                                    // Page one starts with a summary row of item type 12, e.g.
                                    // brand A, city 全国, totalKind 5, couponType 0 gives
                                    // "A全国共在售5种团购券".
                                    mDatas.add(CouponRespon(totalKind.toString(), "${brandName + cityName}共在售${totalKind}种$text", TTTTT = 12))
                                }
                                mDatas.addAll(u)
                                // E.g. totalPage 3: at pageNo 3 the footer shows the end; at
                                // pageNo 2 it completes and pageNo becomes 3.
                                if (pageNo >= totalPage) adapter.loadMoreEnd()
                                else adapter.loadMoreComplete()
                                pageNo += 1
                            } else {
                                // A non-success reply leaves pageNo unchanged, so the next
                                // load-more asks for the same page again.
                                adapter.loadMoreComplete()
                            }
                            adapter.notifyDataSetChanged()
                        }, {
                            // The error path must reset the spinner and empty view itself because
                            // the completion handler does not run after an error.
                            adapter.loadMoreFail()
                            adapter.notifyDataSetChanged()
                            empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                            swf.post { swf.isRefreshing = false }
                        }, {
                            empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                            swf?.post { swf?.isRefreshing = false }
                        }).also { dataRequest = it }
        )
    }

    /**
     * Loads the city list for the city popup; errors are ignored, which leaves shopPop null.
     */
    fun getBranchShop() {
        dis.add(
                getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap { token ->
                            val d = BaseReq()
                            d.init(token)
                            apiService.TuanCity(d)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ json ->
                            if (isSuccess(json)) {
                                val u = gson.fromJson<ArrayList<CouponShop>>(json["data"].asJsonObject["listData"], object : TypeToken<ArrayList<CouponShop>>() {}.type)
                                loadCityShopSuccess(u)
                            }
                        }, {
                        })
        )
    }

    fun loadCityShopSuccess(data: ArrayList<CouponShop>?) {
        if (data != null && data.isNotEmpty()) {
            // Kept so the city popup's click handler can map a tapped name back to its CouponShop.
            shops.addAll(data)
            iniShop(data)
        }
    }

    /**
     * Renders type 11 as a coupon card and type 12 as the summary header row built in getData.
     */
    class ThisAdapter(data: ArrayList<CouponRespon>) : BaseMultiItemQuickAdapter<CouponRespon, BaseViewHolder>(data) {

        init {
            addItemType(11, R.layout.item_coupon)
            addItemType(12, R.layout.item_coupon_top_time)
        }

        override fun convert(helper: BaseViewHolder, item: CouponRespon) {
            when (helper.itemViewType) {
                11 -> {
                    (helper.getView<View>(R.id.rlTop)).apply {
                        // A type of 1 gets the orange header; every other value gets the default
                        // one.
                        if (item.type != 1) backgroundResource = R.drawable.coupon_top
                        else backgroundResource = R.drawable.coupon_orange_top
                    }
                    helper.setText(R.id.tvShopName, item.title)
                    helper.setText(R.id.tvCityName, item.city)
                    helper.setText(R.id.tvMiddle, item.content)
                    helper.setText(R.id.tvTime, item.startDate + "至" + item.endDate)

                    // The original price is struck through and the current price below uses the
                    // app typeface.
                    helper.setText(R.id.tvMoney, "¥" + item.originalPrice)
                    (helper.getView<View>(R.id.tvMoney) as TextView).paint.flags =
                            Paint.STRIKE_THRU_TEXT_FLAG
                    helper.setText(R.id.tvMoneyThis, "¥" + item.nowPrice)
                    helper.getView<TextView>(R.id.tvMoneyThis).typeface = App.app.tf

                }

                12 -> {
                    // The summary row goes through lastNumColor with the main orange colour.
                    helper.setText(R.id.tvTime, item.city.lastNumColor(color(R.color.mainOrange), item.title))
                }
                else -> {

                }
            }
        }

    }

    /**
     * Builds the city popup; the list shows city names and a tap finds the first city in shops
     * with that name.
     */
    private fun iniShop(cityAndShop: ArrayList<CouponShop>) {
        val view = LayoutInflater.from(getMActivity()).inflate(R.layout.single_recycleview, null)
        view.recyclerView.layoutManager = LinearLayoutManager(getMActivity())
        val ss = cityAndShop.mapTo(ArrayList()) { it.cityName }
        val leftAdapter = MendianFragment.ShopAdapter(ss)
        view.recyclerView.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, pos ->
            cityCode = shops.find { it.cityName == leftAdapter.data[pos] }
            pageNo = 1
            getData()
            shopPop!!.dismiss()
        }

        shopPop = BgPopWindow(getWPX(), getMActivity())
        // Height is 45dp per city up to 8 cities, then a fixed 360dp, e.g. 5 cities gives 225dp
        // and 12 gives 360dp.
        val i = if (cityAndShop.size > 8) dp(this, 360) else dp(this, 45) * cityAndShop.size

        shopPop!!.setSelfView(view, i)
    }

    private fun iniShop() {
        val shops = brandShops.mapTo(ArrayList()) { it.brandName }
        val view = LayoutInflater.from(getMActivity()).inflate(R.layout.single_recycleview, null)
        view.recyclerView.layoutManager = LinearLayoutManager(getMActivity())
        val leftAdapter = MendianFragment.ShopAdapter(shops)
        view.recyclerView.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, pos ->
            shop = brandShops.find { it.brandName == leftAdapter.data[pos] }
            pageNo = 1
            getData()
            brandShop!!.dismiss()
        }
        brandShop = BgPopWindow(getWPX(), getMActivity())
        // Height is 45dp per brand with no cap; an empty brand list gives a zero-height popup.
        brandShop!!.setSelfView(view, dp(this, 45) * shops.size)
    }

    /**
     * The type popup has a fixed 90dp height; its three labels are set in the same order as
     * couponType 2, 0 and 1.
     */
    private fun iniSortPop() {
        val view = LayoutInflater.from(getMActivity()).inflate(R.layout.sort_star, null)
        typeShop = BgPopWindow(getWPX(), getMActivity())
        typeShop.setSelfView(view, dp(this, 90))

        view.findViewById<TextView>(R.id.tvAll).text = "全部类型"
        view.findViewById<TextView>(R.id.tvGoodStar).text = "团购"
        view.findViewById<TextView>(R.id.tvBadStar).text = "代金券"

        view.tvAll.setOnClickListener {
            couponType = 2
            updateSortSelection(view)
        }
        view.tvGoodStar.setOnClickListener {
            couponType = 0
            updateSortSelection(view)
        }

        view.tvBadStar.setOnClickListener {
            couponType = 1
            updateSortSelection(view)
        }
    }

    private fun updateSortSelection(view: View) {
        // Clears every option, then marks only the one matching couponType so exactly one stays
        // selected.
        listOf(view.tvAll, view.tvGoodStar, view.tvBadStar).forEach { it.isSelected = false }
        when (couponType) {
            0 -> view.tvGoodStar.isSelected = true
            1 -> view.tvBadStar.isSelected = true
            2 -> view.tvAll.isSelected = true
            else -> {
            }
        }

        // Reloads from page one with the new type before closing the popup.
        pageNo = 1
        getData()
        typeShop.dismiss()
    }

}
