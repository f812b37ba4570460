/*
 * Shows two pages of shop rankings, one for "tuan" (O2O) data and one for "waimai" data, each
 * listing shops by comment count or by good rate. iniViews reads the date range from the
 * arguments, builds both pages and requests data for each. It also loads the platform lists and
 * branch shops that back the filter popups. Each page keeps its own city and platform filter,
 * while the date range (day, endDay, isClickTime) is shared by both pages. getData turns that
 * state into a topShop request, iniRecycle fills the page with the result, and click re-sorts the
 * loaded lists on the client.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.TopShopReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteListWaimai
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.comment.MyData
import cc.syrenex.qbg.bossqbg.ui.screen.comment.TopShopBean
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.removeDown
import cc.syrenex.qbg.bossqbg.util.removeUp
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.up
import cc.syrenex.qbg.bossqbg.util.down
import cc.syrenex.qbg.bossqbg.util.turnUp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.scrollToPos
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_good_rate.*
import kotlinx.android.synthetic.main.mendian_rate.view.*

import org.joda.time.DateTime

/**
 * Both pages use the same mendian_rate layout, so views[0] is always the tuan page and views[1]
 * the waimai page. Every handler picks its page by that index.
 */
class GoodCommentRateFragment : MFragment() {
    override val layoutResId: Int = R.layout.fr_good_rate
    /**
     * Stays false until refresh() is called. While false, getData sends the fixed "7" window with
     * the argument-built date string instead of explicit dates.
     */
    private var isClickTime = false
    /**
     * The four popups stay null until their network calls succeed. The label click handlers in
     * listener() check for null, so tapping before then does nothing.
     */
    private var otoCityPop: BgPopWindow? = null
    private var otoPop: BgPopWindow? = null
    /**
     * A null value means no platform filter: getData then sends an empty source and shows the "all
     * platforms" label.
     */
    private var otoWebSite: WebSite? = null
    private var waimaiCityPop: BgPopWindow? = null
    private var waimaiPop: BgPopWindow? = null
    private var waimaiWebSite: WebSite? = null
    /**
     * Built once in iniViews as start and end joined by "$". It is only used on the default path,
     * before any refresh.
     */
    private lateinit var date: String
    /**
     * Public and shared by both pages. When true, click() shows the list reversed. It is reset on
     * every click, so it only reflects the last header tapped.
     */
    var zhengxu = false
    /**
     * An empty string means every store. iniShop sets this to "" when the first city entry is
     * picked.
     */
    private var otoCity = ""
    private var waimaiCity = ""
    private val views = ArrayList<View>()
    /**
     * Defaults span the last seven days counting today, but iniViews overwrites both from the
     * arguments.
     */
    private var day = DateTime.now().minusDays(6)
    private var endDay = DateTime.now()

    companion object {
        // isTwo opens the fragment on the waimai page (index 1) and shows the right-hand arrow
        // instead of the left one.
        fun instance(day: String, endday: String, isTwo: Boolean): GoodCommentRateFragment {
            val fragment = GoodCommentRateFragment()
            val arg = Bundle()
            arg.putString("day", day)
            arg.putString("endDay", endday)
            arg.putBoolean("isTwo", isTwo)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun iniViews() {
        // The arguments must contain "day" and "endDay". They are read with getString and passed
        // straight to formartThree.
        day = arguments.getString("day").formartThree()
        endDay = arguments.getString("endDay").formartThree()
        val isTwo = arguments.getBoolean("isTwo", false)
        // For example, if toParamsFormart gives A and B, date becomes "A$B". This is the same
        // shape getData builds for refreshed ranges.
        date = day.toParamsFormart() + "$" + endDay.toParamsFormart()
        val view1 = View.inflate(mActivity, R.layout.mendian_rate, null)
        val view2 = View.inflate(mActivity, R.layout.mendian_rate, null)
        view1.swipeRefreshLayout.initColor()
        view2.swipeRefreshLayout.initColor()
        // Pull-to-refresh reloads only that page, using whatever city, platform and dates are
        // current at the time of the pull.
        view1.swipeRefreshLayout.setOnRefreshListener { getData("tuan") }
        view2.swipeRefreshLayout.setOnRefreshListener { getData("waimai") }
        views.add(view1)
        views.add(view2)
        viewPager.adapter = MendianRateAdapter(views)
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 1 }
        if (isTwo) {
            ivArrowRight.visibility = View.VISIBLE
            ivArrowLeft.visibility = View.GONE
        } else {
            ivArrowRight.visibility = View.GONE
            ivArrowLeft.visibility = View.VISIBLE
        }
        // Keeps the arrows and the selected top tab in step with the page, including swipes. The
        // isTwo block above only sets the arrows for the first render.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                if (it == 1) {
                    ivArrowRight.visibility = View.VISIBLE
                    ivArrowLeft.visibility = View.GONE
                    tvTopLeft.isSelected = false
                    tvTopRight.isSelected = true
                } else {
                    ivArrowRight.visibility = View.GONE
                    ivArrowLeft.visibility = View.VISIBLE
                    tvTopLeft.isSelected = true
                    tvTopRight.isSelected = false
                }

            }
        }
        // Both pages load right away, not just the visible one. This lets switching tabs show data
        // without a new request.
        getData("tuan")
        getData("waimai")
        if (isTwo) viewPager.currentItem = 1
        // These three calls run in parallel, and each builds its popup only when its response
        // arrives.
        getWebSiteList()
        WebSiteListWaimai()
        getBranchShop()
    }

    /**
     * Indexes views[0] and views[1], so it relies on iniViews having filled the list first.
     */
    override fun listener() {
        views[0].tvTime.setOnClickListener {
            if (otoPop != null) otoPop!!.show(views[0].tvTime)
        }
        views[1].tvTime.setOnClickListener {
            if (waimaiPop != null) waimaiPop!!.show(views[1].tvTime)
        }
        views[0].tvShopName.setOnClickListener {
            if (otoCityPop != null) otoCityPop!!.show(views[0].tvShopName)
        }
        views[1].tvShopName.setOnClickListener {
            if (waimaiCityPop != null) waimaiCityPop!!.show(views[1].tvShopName)
        }
    }

    /**
     * Only the page currently shown is reloaded. Because day and endDay are shared, the other page
     * picks up the new range on its next getData.
     */
    fun refresh(startDate: String, endDate: String) {
        isClickTime = true
        day = startDate.formartTwo()
        endDay = endDate.formartTwo()
        when {
            viewPager.currentItem == 0 -> getData("tuan")
            else -> getData("waimai")
        }
    }

    /**
     * Fills in the page's labels from the current filter state, starts its spinner, then requests
     * data. The filter values default to "", so an unset city or platform is sent as empty.
     */
    fun getData(type: String) {
        val pEndDay = endDay.toParamsFormart()
        var pDay = ""
        var source = ""
        var city = ""
        pDay = day.toParamsFormart()
        if ("tuan" == type) {
            if ("" == otoCity) {
                views[0].tvShopName.text = "全部门店".withMyArrow()
            } else {
                city = otoCity
                views[0].tvShopName.text = otoCity.withMyArrow()
            }
            if (otoWebSite == null) {
                views[0].tvTime.text = "全部O2O平台".withMyArrow()
            } else {
                source = otoWebSite!!.nameEn
                views[0].tvTime.text = otoWebSite!!.nameZn.withMyArrow()
            }
            // Posted rather than set directly so the spinner also shows when this runs before the
            // layout has been measured.
            views[0].swipeRefreshLayout.post { views[0].swipeRefreshLayout.isRefreshing = true }
            day.toParamsFormart()
        } else {
            if ("" == waimaiCity) {
                views[1].tvShopName.text = "全部门店".withMyArrow()
            } else {
                city = waimaiCity
                views[1].tvShopName.text = waimaiCity.withMyArrow()
            }
            if (waimaiWebSite == null) {
                views[1].tvTime.text = "全部外卖平台".withMyArrow()
            } else {
                source = waimaiWebSite!!.nameEn
                views[1].tvTime.text = waimaiWebSite!!.nameZh.withMyArrow()
            }
            views[1].swipeRefreshLayout.post { views[1].swipeRefreshLayout.isRefreshing = true }
        }
        // Argument order follows topShop(endDay, day, date, ...). On the refresh path the date
        // string is rebuilt from the current day and endDay.
        if (isClickTime) {
            topShop(pEndDay, pDay, pDay + "$" + pEndDay, type, source, city)
        } else {
            topShop("", "7", date, type, source, city)
        }
    }

    /**
     * The deviceId, uid, shop name and token are attached to the request inside flatMap, after the
     * token arrives and on the io scheduler. The response is handled on the main thread.
     */
    private fun topShop(endDay: String, day: String, date: String, type: String, source: String, city: String) {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = TopShopReq(endDay, day, date, type, source, city)
            a.idfv=deviceId
            a.uid=App.app.userInfo?.uid
            a.shop=App.app.userInfo?.shopNameEn
            a.token = it
            apiService.topShop(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The spinner is cleared on a successful response or an error. On a non-success
            // response it is left running.
            if (isSuccess(it)) {
                val jsonData = it.get("data")
                // A null data object skips the list update, leaving the previously shown rows in
                // place.
                val data = gson.fromJson<MyData>(jsonData, object : TypeToken<MyData>() {}.type)
                if ("tuan" == type) {
                    views[0].swipeRefreshLayout.isRefreshing = false
                } else {
                    views[1].swipeRefreshLayout.isRefreshing = false
                }
                if (data != null) {
                    val view: View
                    if ("tuan" == type) view = views[0]
                    else view = views[1]
                    iniRecycle(view, data)
                }
            }
        }, {
            CheckNetWorkUtil.error(dis)
            if ("tuan" == type) {
                views[0].swipeRefreshLayout.isRefreshing = false
            } else {
                views[1].swipeRefreshLayout.isRefreshing = false
            }
        }))
    }

    /**
     * Called on each successful load. It replaces the adapter and clears both sort headers, so
     * fresh data always starts in commentSortList order with no arrow marker.
     */
    private fun iniRecycle(vleft: View, data: MyData) {
        vleft.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        val adapter = MendainAdapter(data.commentSortList)
        val adapter2 = MendainAdapter(data.goodRateList)

        // Positions index commentSortList, which matches what this adapter shows.
        adapter.setOnItemClickListener { _, _, position ->
            data.run {
                val ddd = commentSortList[position]
                NewMendianDetailActivity.actionStart(mActivity, ddd.shopName)
            }
        }
        adapter2.setOnItemClickListener { _, _, position ->
            data.run {
                val ddd = commentSortList[position]
                NewMendianDetailActivity.actionStart(mActivity, ddd.shopName)
            }
        }

        // Only the comment-count list is shown at first. goodRateList is shown once its header is
        // tapped.
        vleft.recyclerView.adapter = adapter
        vleft.tvCommentNumSort.isSelected = false
        vleft.tvGoodRateSort.isSelected = false
        vleft.tvCommentNumSort.text = vleft.tvCommentNumSort.text.toString().removeUp().removeDown()
        vleft.tvGoodRateSort.text = vleft.tvGoodRateSort.text.toString().removeUp().removeDown()
        // Tapping one header strips the markers from the other before sorting. This way only the
        // tapped column shows an arrow.
        vleft.tvCommentNumSort.setOnClickListener {
            vleft.tvGoodRateSort.text = vleft.tvGoodRateSort.text.toString().removeUp().removeDown()
            click(vleft, vleft.tvCommentNumSort, data.commentSortList, true)
        }
        vleft.tvGoodRateSort.setOnClickListener {
            vleft.tvCommentNumSort.text = vleft.tvCommentNumSort.text.toString().removeUp().removeDown()
            click(vleft, vleft.tvGoodRateSort, data.goodRateList, false)
        }
    }

    /**
     * Cycles a header through three states using its selected flag and the markers in its text. An
     * unselected header gets the down marker and shows list in its given order. A selected one
     * with the down marker turns up and shows list reversed. A selected one with the up marker is
     * cleared and deselected.
     */
    fun click(vleft: View, tv: TextView, list: ArrayList<TopShopBean>, one: Boolean) {
        var check: Boolean
        if (!tv.isSelected) {
            check = true
            tv.text = tv.text.toString().removeUp().removeDown().withDown()
            zhengxu = false
        } else {
            if (tv.text.toString().up()) {
                check = false
                tv.text = tv.text.toString().removeUp()
                zhengxu = false
            } else if (tv.text.toString().down()) {
                tv.text = tv.text.toString().turnUp()
                check = true
                zhengxu = true
            } else {
                check = true
                tv.text = tv.text.toString().removeUp().removeDown()
                zhengxu = false
            }
        }
        // Both headers are deselected first, so at most one header is selected after any tap.
        vleft.tvCommentNumSort.isSelected = false
        vleft.tvGoodRateSort.isSelected = false
        tv.isSelected = check
        // A copy is made so that reversing never reorders the data lists that later taps start
        // from.
        val l = ArrayList<TopShopBean>()
        if (zhengxu) {
            l.addAll(list.reversed())
        } else {
            l.addAll(list)
        }
        // The flags are set on the shared item objects, so the copy l sees them too.
        // MendainAdapter.convert uses them to highlight the count column (one = true) or the
        // good-rate column, and a third tap (check = false) clears the highlight.
        if (one) {
            list.forEach { i ->
                i.pinglunliangCheck = check
                i.haopingLv = false
            }
        } else {
            list.forEach { i ->
                i.pinglunliangCheck = false
                i.haopingLv = check
            }
        }

        val adapter = MendainAdapter(l)
        // Uses l, so taps open the shop at the displayed position even when the order is reversed.
        adapter.setOnItemClickListener { _, _, position ->
            NewMendianDetailActivity.actionStart(mActivity, l[position].shopName)
        }
        vleft.recyclerView.adapter = adapter
        vleft.recyclerView.scrollToPos(0)
    }

    /**
     * Builds the waimai platform popup from the server list, shown by nameZh. It is rebuilt on
     * each success; on error the popup stays as it was.
     */
    fun WebSiteListWaimai() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = WebSiteListWaimai(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it, "")
            apiService.GetWaiMaiWebList(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                val jsonData = it.get("data")
                val u = gson.fromJson<ArrayList<WebSite>>(jsonData, object : TypeToken<ArrayList<WebSite>>() {}.type)
                var d = ArrayList<String>()
                u.forEach { d.add(it.nameZh) }
                val view = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
                view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
                val leftAdapter = MendianFragment.ShopAdapter(d)
                view.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter
                leftAdapter.setOnItemClickListener { _, _, pos ->
                    waimaiWebSite = u.firstOrNull {
                        it.nameZh == leftAdapter.data[pos]
                    }
                    getData("waimai")
                    waimaiPop!!.dismiss()
                }
                waimaiPop = BgPopWindow(WPX, mActivity)
                // Height grows with the entry count and has no cap. For example, 3 platforms give
                // 3 × dp(45).
                waimaiPop!!.setSelfView(view, d.size * dp(45))
            }
        }, {
        }))
    }

    /**
     * Same as WebSiteListWaimai but for the tuan page. It sends a WebSiteList request and labels
     * entries by nameZn rather than nameZh.
     */
    fun getWebSiteList() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = WebSiteList(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it)
            apiService.webSiteList(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                val jsonData = it.get("data")
                val u = gson.fromJson<ArrayList<WebSite>>(jsonData, object : TypeToken<ArrayList<WebSite>>() {}.type)
                var d = ArrayList<String>()
                u.forEach { d.add(it.nameZn) }
                val view = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
                view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
                val leftAdapter = MendianFragment.ShopAdapter(d)
                view.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter
                leftAdapter.setOnItemClickListener { _, _, pos ->
                    otoWebSite = u.firstOrNull {
                        it.nameZn == leftAdapter.data[pos]
                    }
                    getData("tuan")
                    otoPop!!.dismiss()
                }
                otoPop = BgPopWindow(WPX, mActivity)
                otoPop!!.setSelfView(view, d.size * dp(45))
            }
        }, {
        }))
    }

    /**
     * One response feeds both pages: iniShop is called once per page, so each gets its own popup
     * and its own city state.
     */
    fun getBranchShop() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = WebSiteList(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it)
            apiService.getBranchShop(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                val jsonData = it.get("data")
                val u = gson.fromJson<CityAndShop>(jsonData, object : TypeToken<CityAndShop>() {}.type)
                if (u != null) {
                    iniShop(u, true)
                    iniShop(u, false)
                }
            }
        }, {
        }))
    }

    /**
     * Entry 0 of citys is treated as "all stores" and stored as "". Any other entry is stored by
     * its text and sent as the city filter.
     */
    private fun iniShop(cityAndShop: CityAndShop, isOto: Boolean) {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = MendianFragment.ShopAdapter(cityAndShop.citys)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, pos ->
            if (isOto) {
                otoCity = if (pos == 0) "" else leftAdapter.data[pos]
                getData("tuan")
                otoCityPop!!.dismiss()
            } else {
                waimaiCity = if (pos == 0) "" else leftAdapter.data[pos]
                getData("waimai")
                waimaiCityPop!!.dismiss()
            }
        }
        if (isOto) {
            otoCityPop = BgPopWindow(WPX, mActivity)
            // Height is 45dp per entry up to 8 entries. Above that it is capped at dp(360), which
            // equals 8 rows. For example, 5 cities give dp(225) and 12 give dp(360).
            otoCityPop!!.setSelfView(view, if (cityAndShop.citys.size > 8) dp(360) else dp(45) * cityAndShop.citys.size)
        } else {
            waimaiCityPop = BgPopWindow(WPX, mActivity)
            waimaiCityPop!!.setSelfView(view, if (cityAndShop.citys.size > 8) dp(360) else dp(45) * cityAndShop.citys.size)
        }
    }



    /**
     * Serves the two prebuilt pages. The identity check in isViewFromObject holds because
     * instantiateItem returns the page view itself.
     */
    class MendianRateAdapter(private val views: ArrayList<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View?, obj: Any?): Boolean = view == obj

        override fun getCount(): Int = views.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = views[position]
            container.addView(view)
            return view
        }
    }

    /**
     * Each row shows the shop name, the good rate with a percent sign, and the comment count. The
     * two number columns are highlighted through the pinglunliangCheck and haopingLv flags that
     * click() sets.
     */
    class MendainAdapter(private val items: ArrayList<TopShopBean>) : BaseQuickAdapter<TopShopBean, BaseViewHolder>(R.layout.item_mendian_rate, items) {
        override fun convert(helper: BaseViewHolder, item: TopShopBean) {
            helper.setText(R.id.tvShopName, item.shopName)
            helper.setText(R.id.tvZongliang, "${item.good}%")
            helper.setText(R.id.tvRate, "${item.count}")
            helper.getView<TextView>(R.id.tvZongliang).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvRate).typeface = App.app.tf
            // tvRate holds the count, so it follows pinglunliangCheck. tvZongliang holds the good
            // rate, so it follows haopingLv.
            helper.getView<TextView>(R.id.tvRate).isSelected = item.pinglunliangCheck
            helper.getView<TextView>(R.id.tvZongliang).isSelected = item.haopingLv
        }
    }
}
