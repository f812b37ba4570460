/*
 * Shows a paged list of per-shop comment counts and reply rates for a date range. Filters are the
 * platform (o2o or waimai), the shop, the star level and the sort column. getData copies the
 * current filter state into the header views and calls getReplyRate, which gets a token, posts a
 * ReplyRateReqBean and hands the parsed result to loadSuccess; that method fills mData and
 * advances page. Every filter listener and popup resets page to 1 before calling getData, so a new
 * result replaces the list instead of being appended. iniViews must set the dates and adapter
 * before listener runs, and the shop popup exists only once getBranchShop returns a non-empty city
 * list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.ReplyRateReqBean
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.removeDown
import cc.syrenex.qbg.bossqbg.util.removeUp
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.up
import cc.syrenex.qbg.bossqbg.util.down
import cc.syrenex.qbg.bossqbg.util.turnUp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_huifu_rate.*

import org.joda.time.DateTime

class HuifuRetaFragment : MFragment() {

    override val layoutResId = R.layout.fr_huifu_rate

    /**
     * Built on first tap of ivQuest, which is only visible while type is "o2o".
     */
    private val msgDialog by lazy {
        AlertDialog.Builder(getMActivity())
                .setMessage("O2O平台回复率暂仅统计\n大众点评、美团、糯米")
                .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }.create()
    }

    /**
     * Backing list shared with the adapter; loadSuccess and getDataFile change it in place and
     * then call notifyDataSetChanged.
     */
    var mData = ArrayList<CommentRateBean>()
    private lateinit var adapter: CommentRateAdapter

    /**
     * Set from the arguments in iniViews and replaced by refresh; getData reads both, so neither
     * may be called before iniViews.
     */
    private lateinit var mStartDate: DateTime
    private lateinit var mEndDate: DateTime
    internal var type = "o2o" //waimai,o2o
    /**
     * Next page to request; set to 1 by every filter change and raised by one after each non-empty
     * page in loadSuccess.
     */
    internal var page = 1

    /**
     * Empty means all shops, and the empty string is what the request sends.
     */
    private var currentRightShop = ""

    /**
     * Sort code sent to the server: ±2 sorts by comment count, ±1 by reply rate, 0 is unsorted,
     * and the positive sign is used when zhengxu is true.
     */
    private var sort = 0
    private var zhengxu = false//是否是升序排列
    /**
     * 0 is all, -1 is bad and 1 is good, mirrored by the selection of tvAllXin, tvBad and tvGood.
     */
    private var star = 0
    /**
     * Stays null until getBranchShop succeeds, so taps on tvAllShop do nothing before then.
     */
    private var shopPop: BgPopWindow? = null

    companion object {
        /**
         * The argument keys are the ones iniViews reads back; isWaimai picks the initial type.
         */
        fun newInstance(startTime: String = "0", endTime: String = "0", shop: String = "", isWaimai: Boolean = false): HuifuRetaFragment {
            val fr = HuifuRetaFragment()
            val args = Bundle()
            args.apply {
                putString("startTime", startTime)
                putString("endTime", endTime)
                putString("shop", shop)
                putBoolean("isWaimai", isWaimai)
            }
            fr.arguments = args
            return fr
        }
    }

    /**
     * Loads a new date range from the first page with the other filters unchanged.
     */
    fun refresh(day: DateTime, endDay: DateTime) {
        mStartDate = day
        mEndDate = endDay
        page = 1
        getData()
    }

    /**
     * The branch list and the first data page are requested independently; the shop popup may
     * appear after the list has loaded.
     */
    override fun iniViews() {
        mStartDate = arguments.getString("startTime").formartThree()
        mEndDate = arguments.getString("endTime").formartThree()
        val isWaimai = arguments.getBoolean("isWaimai")
        type = if (isWaimai) "waimai" else "o2o"
        swipeRefreshLayout.initColor()
        recyclerView.layoutManager = LinearLayoutManager(getMActivity())
        adapter = CommentRateAdapter(mData)
        recyclerView.adapter = adapter
        getBranchShop()
        getData()
    }

    /**
     * Brings the platform label, the star tabs and the shop label in line with the current state
     * before requesting data, so every filter path shares this one refresh.
     */
    internal fun getData() {

        val startDay = mStartDate.toParamsFormart()
        val endDay = mEndDate.toParamsFormart()
        if (activity is CommentHuifuActivity)
            (activity as CommentHuifuActivity).setShowTime(mStartDate.toShowFormart() + "~" + mEndDate.toShowFormart())

        if ("o2o" == type) {
            tvPingtai.text = "O2O平台".withMyArrow()
            ivQuest.visibility = View.VISIBLE
        } else {
            tvPingtai.text = "外卖平台".withMyArrow()
            ivQuest.visibility = View.GONE
        }
        tvAllXin.isSelected = star == 0
        tvBad.isSelected = star == -1
        tvGood.isSelected = star == 1

        empty.visibility = View.GONE
        // Page 1 means the list is about to be replaced, so it is scrolled back to the top.
        if (page == 1) {
            recyclerView.scrollToPosition(0)
        }
        if (!swipeRefreshLayout.isRefreshing && page == 1)
            // Posted so that the spinner is set after the layout has been laid out.
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        // The "all shops" label coming back as a shop name is treated as no filter, so the request
        // sends "".
        if ("全部门店" == currentRightShop) {
            currentRightShop = ""
        }
        if (currentRightShop.isEmpty()) {
            tvAllShop.text = "全部门店".withMyArrow()
        } else {
            tvAllShop.text = currentRightShop.withMyArrow()
        }
        tvAllShop.isSelected = currentRightShop.isNotEmpty()
        if (page == 1) {
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        }

        getReplyRate(startDay, endDay)
    }


    override fun listener() {

        ivQuest.setOnClickListener {
            msgDialog.show()
        }

        tvPingtai.setOnClickListener {
            typePop.show(tvPingtai)
        }
        tvAllShop.setOnClickListener {
            if (shopPop != null)
                shopPop!!.show(tvAllShop)
        }
        // Clears the arrows on the other header, lets click cycle this one, and maps the result
        // onto sort. If withDown text passes down() and turnUp text passes up(), taps go -2
        // (descending), then 2, then 0 with the header deselected.
        tvCommentNum.setOnClickListener {
            tvHuifuRate.text = tvHuifuRate.text.toString().removeUp().removeDown()
            val check = click(tvCommentNum)
            tvHuifuRate.isSelected = false
            tvHuifuRate.text = tvHuifuRate.text.toString().removeUp().removeDown()
            tvCommentNum.isSelected = check
            sort = if (check) {
                if (zhengxu) 2 else -2
            } else
                0

            page = 1
            getData()
        }
        // Same cycle as the comment-count header but with codes -1, 1 and 0.
        tvHuifuRate.setOnClickListener {
            tvCommentNum.text = tvCommentNum.text.toString().removeUp().removeDown()
            val check = click(tvHuifuRate)
            tvCommentNum.isSelected = false
            tvCommentNum.text = tvCommentNum.text.toString().removeUp().removeDown()
            tvHuifuRate.isSelected = check
            sort = if (check) {
                if (zhengxu) 1 else -1
            } else
                0
            page = 1
            getData()
        }
        tvAllXin.setOnClickListener {
            page = 1
            star = 0
            getData()
        }
        tvBad.setOnClickListener {
            page = 1
            star = -1
            getData()
        }
        tvGood.setOnClickListener {
            page = 1
            star = 1
            getData()
        }


        // Forwards the tapped shop name only to a live CommentHuifuActivity host.
        adapter.setOnItemClickListener { a, _, position ->
            val data = a.getData().get(position) as CommentRateBean
            val act = activity
            if (act != null && !act.isFinishing &&act is CommentHuifuActivity)
            act.clickCommentItem(data.shopName)
        }
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * Returns whether the header should end up selected and sets zhengxu as a side effect. An
     * unselected header gets a down arrow and descending order, a header whose text passes up() is
     * cleared and deselected, and one that passes down() is turned up and made ascending.
     */
    private fun click(tv: TextView): Boolean {
        if (!tv.isSelected) {
            tv.text = tv.text.toString().removeUp().removeDown().withDown()
            zhengxu = false
            return true

        }
        if (tv.text.toString().up()) {
            tv.text = tv.text.toString().removeUp()
            zhengxu = false
            return false
        }
        if (tv.text.toString().down()) {
            tv.text = tv.text.toString().turnUp()
            zhengxu = true
            return true
        }


        // A selected header with neither arrow loses all marks but stays selected, with descending
        // order.
        tv.text = tv.text.toString().removeUp().removeDown()
        zhengxu = false
        return true
    }


    class CommentRateAdapter(val rateList: ArrayList<CommentRateBean>) :
            BaseQuickAdapter<CommentRateBean, BaseViewHolder>(R.layout.item_mendian_rate, rateList) {
        /**
         * Shows the count in tvRate and the rate with a percent sign in tvZongliang; c1 and c2,
         * set in loadSuccess, highlight whichever column the list is sorted by.
         */
        override fun convert(helper: BaseViewHolder, item: CommentRateBean) {

            helper.setText(R.id.tvShopName, item.shopName)
            helper.setText(R.id.tvRate, item.count)

            helper.setText(R.id.tvZongliang, "${item.rate}%")
            helper.getView<TextView>(R.id.tvRate).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvZongliang).typeface = App.app.tf

            helper.getView<TextView>(R.id.tvRate).isSelected = item.c1
            helper.getView<TextView>(R.id.tvZongliang).isSelected = item.c2
        }

    }


    /**
     * The initial highlight reflects type at first open only; after that the click handlers keep
     * it in sync. Calling typePop inside its own initializer works because the handlers run only
     * after the lazy value exists.
     */
    internal val typePop: BgPopWindow by lazy {
        val view = LayoutInflater.from(getMActivity()).inflate(R.layout.sort_sort, null)
        view.findViewById<TextView>(R.id.tvTime).text = "o2o平台"
        view.findViewById<TextView>(R.id.tvSeeNum).text = "外卖平台"
        if ("o2o" == type)
            view.findViewById<TextView>(R.id.tvTime).isSelected = true
        else
            view.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
        view.findViewById<TextView>(R.id.tvTime).setOnClickListener {
            view.findViewById<TextView>(R.id.tvTime).isSelected = true
            view.findViewById<TextView>(R.id.tvSeeNum).isSelected = false
            type = "o2o"
            page = 1
            getData()
            typePop.dismiss()
        }
        view.findViewById<TextView>(R.id.tvSeeNum).setOnClickListener {
            view.findViewById<TextView>(R.id.tvTime).isSelected = false
            view.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
            type = "waimai"
            page = 1
            getData()
            typePop.dismiss()
        }
        BgPopWindow(WPX, getMActivity()).also { it.setSelfView(view, dp(60)) }
    }


    /**
     * The token comes from getToken on the io scheduler and the device id from preferences, and
     * the request carries the current star, type, shop, page and sort. The result is handled on
     * the main thread, and both a non-success response and a stream error become
     * loadSuccess(null).
     */
    private fun getReplyRate(day: String, endDay: String) {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    return@flatMap apiService
                            .ReplyRate(ReplyRateReqBean(App.app.userInfo?.uid, star, endDay, App.app.userInfo?.shopNameEn, day, type, it, currentRightShop, deviceId, page, sort))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            if (isSuccess(it)) {
                                // Only the "data" object of the response is parsed into
                                // CommentRateResBean.
                                val data = gson.fromJson<CommentRateResBean>(it.get("data").asJsonObject,
                                        object : TypeToken<CommentRateResBean>() {
                                        }.type)

                                loadSuccess(data)
                            } else {
                                loadSuccess(null)
                            }
                        },
                        Consumer {
                            loadSuccess( null)
                        }
                ))
    }


    /**
     * A null or empty result on page 1 shows the empty view; on a later page it changes nothing,
     * so page does not advance. For a non-empty page the rows are marked for the sort column,
     * appended, and then page is raised. For example, with totalPage 3 a reply for page 3 calls
     * loadMoreEnd and leaves page at 4.
     */
    fun loadSuccess(data: CommentRateResBean?) {
        empty.visibility = View.GONE
        swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
        if (data == null || data.listData.isEmpty()) {
            if (page == 1) {
                getDataFile()
            }
        } else {
            tvTalkNum.text = data.jiezhiTimeStr
            if (page == 1) {
                mData.clear()
            }
            // c1 marks the comment-count column (sort ±2) and c2 the reply-rate column (sort ±1);
            // with sort 0 neither flag is set by this method.
            if (sort != 0) {
                for (it in data.listData) {
                    if (sort == 2 || sort == -2)
                        it.c1 = true
                    else
                        it.c2 = true
                }
            }
            mData.addAll(data.listData)

            val totalPage = data.totalPage
            if (page >= totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
            adapter.notifyDataSetChanged()
            page++
        }


    }


    /**
     * Empty state: stops the spinner directly, shows the empty view and drops any previously shown
     * rows.
     */
    private fun getDataFile() {
        swipeRefreshLayout.isRefreshing = false
        empty.visibility = View.VISIBLE
        mData.clear()
        adapter.notifyDataSetChanged()
    }


    /**
     * Builds the shop popup from cityAndShop.citys, where position 0 stands for all shops and
     * clears the filter. More than 8 entries give a fixed height of dp(360); otherwise the height
     * is dp(45) per entry, so 5 entries give five times dp(45).
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val view = LayoutInflater.from(getMActivity()).inflate(R.layout.single_recycleview, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getMActivity())
        val leftAdapter = MendianFragment.ShopAdapter(cityAndShop.citys)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter

        leftAdapter.setOnItemClickListener { _, _, pos ->
            currentRightShop = if (pos == 0) {
                ""
            } else {
                leftAdapter.data[pos] as String
            }
            page = 1
            getData()
            shopPop!!.dismiss()
        }

        shopPop = BgPopWindow(WPX, getMActivity())
        var i = if (cityAndShop.citys.size > 8) {
            dp(360)
        } else {
            dp(45) * cityAndShop.citys.size
        }
        shopPop!!.setSelfView(view, i)
    }


    /**
     * Failures are ignored, leaving shopPop null so the shop filter stays unavailable.
     */
    fun getBranchShop() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    return@flatMap apiService
                            .getBranchShop(WebSiteList(idfv = deviceId, shop = App.app.userInfo?.shopNameEn,
                                    uid = App.app.userInfo?.uid, token = it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            if (isSuccess(it)) {
                                val data = gson.fromJson<CityAndShop>(it.get("data"),
                                        object : TypeToken<CityAndShop>() {}.type)
                                // An empty list builds no popup, for the same reason.
                                if (data != null && data.citys.isNotEmpty())
                                    iniShop(data)
                            }
                        },
                        Consumer { }
                ))
    }



}
