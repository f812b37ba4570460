/*
 * Shows comment statistics for the shop over a chosen date range, as a list with a line-chart
 * summary, per-period rows and a paged shop ranking. Header chips, a date dialog and a platform
 * popup change tagPar, mStartDate, mEndDate and pingtai, and each change calls getData, which
 * requests the data after getToken and rebuilds mDatas. mDatas is the same list the ThisAdapter
 * instance renders, so every change to it is followed by a notify call. The summary item is cached
 * in commentFirstData so the per-period and per-shop views can switch without reloading the
 * summary. The platform list is loaded once from one of two endpoints, depending on type.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteListWaimai
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toChinese
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShow
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_data_view.*
import kotlinx.android.synthetic.main.from_parent_lay.view.*

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.joda.time.DateTime

class DataViewFragment : MFragment() {

    companion object {
        /**
         * Puts the type under the "type" key of the arguments, which iniViews reads back; the
         * value "waimai" switches the platform endpoint, labels and launch extras.
         */
        fun instance(type: String): DataViewFragment {
            val s = DataViewFragment()
            s.arguments = Bundle().apply {
                putString("type", type)
            }
            return s
        }

    }

    /**
     * Selected platform key; empty means none chosen and is treated like "全部平台". It is sent as
     * source and compared with each site's nameEn.
     */
    internal var pingtai = ""
    /**
     * Grouping tag sent with the comment request: tvTime sets "1", tvSort "7" and tvHaveContent
     * "30". It also picks the tvBijiao comparison label.
     */
    var tagPar = "1"
    /**
     * Passed to ThisAdapter as its own data list, so edits here show up only after a notify call.
     */
    val mDatas = ArrayList<DataViewAdapterBean>()
    override val layoutResId = R.layout.fr_data_view

    override fun iniViews() {
        // type must be set before listener runs, because getData and the platform loader branch on
        // it.
        type = arguments.getString("type")

        swf.initColor()
        rv.layoutManager = LinearLayoutManager(mActivity)
        adapter = ThisAdapter(mDatas)
        rv.adapter = adapter
    }

    lateinit var adapter: ThisAdapter
    /**
     * Next shop-ranking page to request; CommentSortShop increments it after each successful page,
     * and child clicks reset it to 1.
     */
    internal var page = 1

    override fun listener() {
        swf.setOnRefreshListener {
            getData()
        }
        tvTime.setOnClickListener {
            tagPar = "1"
            getData()
        }
        tvSort.setOnClickListener {
            tagPar = "7"
            getData()
        }
        tvHaveContent.setOnClickListener {
            tagPar = "30"
            getData()
        }

        tvStars.setOnClickListener {
            timeDialog.setCheckDate(mStartDate, mEndDate)
            timeDialog.show()
        }

        tvAllShop.setOnClickListener {
            brandPop?.show(tvAllShop)
        }
        // The label is chosen from the current state before it is flipped: an unselected button
        // becomes selected and shows the values label, matching what getData sets for the selected
        // state.
        tvBijiao.setOnClickListener {
            if (!tvBijiao.isSelected) {
                tvBijiao.text = "看数值"
            } else {
                tvBijiao.text = when (tagPar) {
                    "1" -> "较昨日"
                    "7" -> "较上周"
                    else -> "较上月"
                }
            }
            tvBijiao.isSelected = !tvBijiao.isSelected
            adapter.turnRate()
            // Rows from index 2 on are the data rows that follow the summary and title rows, so
            // only those are redrawn with the new seeRate.
            adapter.notifyItemRangeChanged(2, mDatas.size - 2)
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val d = adapter.data[position] as DataViewAdapterBean
            // Every child click starts paging again from the first page.
            page = 1
            when (view.id) {
                R.id.tvNoSame -> {
                    // Marks the summary item so its chip shows the per-shop view; CommentSortShop
                    // then replaces the list from page 1, keeping this same cached object at the
                    // top.
                    d.clickShop = true
                    page = 1
                    CommentSortShop()
                    adapter.notifyDataSetChanged()
                }
                R.id.tvSame -> {
                    d.clickShop = false
                    tvBijiao.visibility = View.VISIBLE
                    // Rebuilds the per-period view from the cached summary without a network call:
                    // the summary, a title row, then one type 13 row for each entry of commentLs.
                    mDatas.clear()
                    mDatas.add(commentFirstData!!)
                    mDatas.add(DataViewAdapterBean(12))
                    (commentFirstData?.commentLs ?: ArrayList()).forEach {
                        val comm = DataViewAdapterBean(13)
                        comm.comment = it
                        mDatas.add(comm)
                    }
                    adapter.notifyDataSetChanged()
                }
                R.id.tvSeeMore -> {
                    val waimai = type?.let { "waimai" == it } ?: false
                    startActivity<OTwoOActivity>("startTime" to mStartDate.toParamsFormart(),
                        "endTime" to mEndDate.toParamsFormart(),
                        "waimai" to waimai)
                }
            }
        }
        adapter.setOnLoadMoreListener({
            CommentSortShop()
        }, rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            when (adapter.getItemViewType(position)) {
                13 -> {
                    val d = adapter.data[position] as DataViewAdapterBean
                    // Maps pingtai to the index passed to OTwoOActivity: empty or "全部平台" gives 0,
                    // "dazhongdianping" 1, "meituan" 2, "nuomi" 3, and any other key 4.
                    val po = pingtai.isEmpty().let {
                        when {
                            it -> 0
                            else -> when (pingtai) {
                                "全部平台" -> 0
                                "meituan" -> 2
                                "dazhongdianping" -> 1
                                "nuomi" -> 3
                                else -> 4
                            }
                        }
                    }
                    // A period row opens the detail for that row's own date span, not the whole
                    // selected range.
                    startActivity<OTwoOActivity>("startTime" to d.comment.startDay.formartThree().toParamsFormart(),
                        "endTime" to d.comment.endDay.formartThree().toParamsFormart(),
                        "waimai" to (type=="waimai"),
                        "pingtai" to po)
                }
                14 -> {
                    val d = adapter.data[position] as DataViewAdapterBean
                    val po = pingtai.isEmpty().let {
                        when {
                            it -> 0
                            else -> when (pingtai) {
                                "全部平台" -> 0
                                "meituan" -> 2
                                "dazhongdianping" -> 1
                                "nuomi" -> 3
                                else -> 4
                            }
                        }
                    }
                    // A shop row keeps the full selected range and adds that row's shop name.
                    startActivity<OTwoOActivity>("startTime" to mStartDate.toParamsFormart(),
                        "endTime" to mEndDate.toParamsFormart(),
                            "shop" to d.commentSortShopRespon.shopName,
                        "waimai" to (type=="waimai"),
                        "pingtai" to po)
                }
            }
        }
        // The first load runs once the listeners are set, so the refresh spinner and chips are
        // ready when the result arrives.
        getData()
        if ("waimai" != type) {
            getWebSiteList()
        } else {
            GetWaiMaiWebList()
        }
    }


    fun getData() {
        // Whole days between the dates, using integer division of the millisecond difference; a
        // span of 6.5 days counts as 6.
        val days = (mEndDate.millis - mStartDate.millis) / (24 * 60 * 60 * 1000)
        val endWeekDay = mEndDate.dayOfWeek
        val startWeekDay = mStartDate.dayOfWeek
        tvTime.isSelected = tagPar == "1"

        // Week grouping is off only when neither date is a Monday (Joda dayOfWeek 1) and the span
        // is at most 7 days. For example, Tuesday to Sunday disables it, while Monday to
        // Wednesday, or Tuesday to the Friday of the next week (10 days), enables it.
        val weekEnable = (startWeekDay != 1 && endWeekDay != 1 && days <= 7).not()
        tvSort.isEnabled = weekEnable
        // Month grouping is off only when the end month, counting years, is not after the start month, the
        // start year is not after the end year, and neither date is the 1st. For example, Mar 5 to
        // Mar 20 disables it, while Mar 5 to Apr 2 or Mar 1 to Mar 20 enables it.
        val mouthEnable = ((mEndDate.year - mStartDate.year) * 12 + mEndDate.monthOfYear - mStartDate.monthOfYear <= 0 && mStartDate.year - mEndDate.year <= 0 && mEndDate.dayOfMonth != 1 && mStartDate.dayOfMonth != 1).not()
        tvHaveContent.isEnabled = mouthEnable
        // A disabled chip is grey, the active tag is green and any other enabled chip is dark
        // grey; tvTime shows its state through isSelected.
        if (!mouthEnable) {
            tvHaveContent.textColor = resources.getColor(R.color.black9)
        } else if (tagPar == "30") {
            tvHaveContent.textColor = resources.getColor(R.color.mainGreen)
        } else {

            tvHaveContent.textColor = resources.getColor(R.color.black6)
        }
        if (!weekEnable) {
            tvSort.textColor = resources.getColor(R.color.black9)
        } else if (tagPar == "7") {
            tvSort.textColor = resources.getColor(R.color.mainGreen)
        } else {

            tvSort.textColor = resources.getColor(R.color.black6)
        }

        // Posted so the refresh indicator is turned on after the current UI work, which also
        // covers calls made during setup.
        swf.post {
            swf.isRefreshing = true
        }
        tvStars.text = "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}".withMyArrow()
        if (pingtai.isEmpty() || pingtai == "全部平台") {
            if (type == "waimai") {
                tvAllShop.text = "所有外卖平台".withMyArrow()
            } else {
                tvAllShop.text = "所有O2O平台".withMyArrow()
            }
        } else {
            tvAllShop.text = pingtai.toChinese().withMyArrow()
        }

        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap {
                // The device id is read through a preference delegate each time the request is
                // built.
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val a = CommenReq()
                a.idfv = deviceId
                a.uid = App.app.userInfo?.uid
                a.shop = App.app.userInfo?.shopNameEn
                a.token =it
                a.day = mStartDate.toParamsFormart()
                a.endDay = mEndDate.toParamsFormart()
                a.type = type?:""
                a.shop = App.app.userInfo?.shopNameEn
                a.tag = tagPar
                a.source = pingtai
                apiService.Comment(a)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                mDatas.clear()
                if (isSuccess(json)) {
                    if(tvBijiao.isSelected){
                        tvBijiao.text = "看数值"
                    } else{
                        tvBijiao.text =  when (tagPar) {
                            "1" -> "较昨日"
                            "7" -> "较上周"
                            else -> "较上月"
                        }
                    }
                    val dat = json.get("data").asJsonObject
                    tvBijiao.visibility = View.VISIBLE
                    // The parsed summary is given view type 11 and its chip reset to per-period,
                    // so it renders as the chart summary; the same object is kept in
                    // commentFirstData for the tvSame and shop-ranking paths.
                    commentFirstData = gson.fromJson<DataViewAdapterBean>(dat, object : TypeToken<DataViewAdapterBean>() {}.type)
                    commentFirstData!!.type = 11
                    commentFirstData!!.clickShop = false
                    mDatas.add(commentFirstData!!)
                    mDatas.add(DataViewAdapterBean(12))
                    // One type 13 row is added for each period entry, after the type 12 title row.
                    commentFirstData!!.commentLs.let {
                        it.forEach {
                            val comm = DataViewAdapterBean(13)
                            comm.comment = it
                            mDatas.add(comm)
                        }
                    }
                }
            }, {
                // On error the list is emptied and redrawn so stale rows from the previous range
                // are not left on screen.
                CheckNetWorkUtil.error(dis)
                mDatas.clear()
                adapter.notifyDataSetChanged()
                swf.isRefreshing = false
                // Load-more is ended on this list so scrolling to the bottom does not start
                // shop-ranking paging while per-period rows are shown.
                adapter.loadMoreEnd(false)
            }, {
                adapter.notifyDataSetChanged()
                adapter.loadMoreEnd(false)
                swf.isRefreshing = false
            }))


    }

    private fun getWebSiteList() {
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap {
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                // Builds a request from the user's uid and shop name, the device id and the token;
                // a successful response's data array is parsed into WebSite entries for the popup.
                val d = BaseReq(App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, deviceId, it)
                apiService.WebSiteList(d)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isSuccess(json)) {
                    val u = gson.fromJson<ArrayList<WebSite>>(json["data"], object : TypeToken<ArrayList<WebSite>>() {}.type)
                    loadWebSiteSuccess(u)
                }
            }, GetWebSiteListErrorHandler))
    }

    private fun GetWaiMaiWebList() {
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap {
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                // Same flow as getWebSiteList, but with the WebSiteListWaimai request body and the
                // GetWaiMaiWebList endpoint.
                val d = WebSiteListWaimai(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it)
                apiService.GetWaiMaiWebList(d)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isSuccess(json)) {
                    val u = gson.fromJson<ArrayList<WebSite>>(json["data"], object : TypeToken<ArrayList<WebSite>>() {}.type)
                    loadWebSiteSuccess(u)
                }
            }, GetWaiMaiWebListErrorHandler))
    }

    /**
     * Requests page `page` of the shop ranking for the current range and platform. Page 1 also
     * shows the spinner and replaces the list, and later pages append to it.
     */
    private fun CommentSortShop() {
        if (page == 1) {
            swf.post {
                swf.isRefreshing = true
            }
        }
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap {
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val a = CommentSortShopReq()
                a.idfv = deviceId
                a.uid = App.app.userInfo?.uid
                a.shop = App.app.userInfo?.shopNameEn
                a.token =it
                a.day = mStartDate.toParamsFormart()
                a.endDay = mEndDate.toParamsFormart()
                a.type = type?:""
                a.pageNo = page
                a.source = pingtai
                apiService.CommentSortShop(a)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isSuccess(json)) {
                    // The comparison toggle is hidden because shop rows have no rate mode.
                    tvBijiao.visibility = View.GONE
                    val data = json.get("data").asJsonObject
                    val totalPage = data.get("totalPage").asInt
                    val u = gson.fromJson<ArrayList<CommentSortShopRespon>>(data.get("list"), object : TypeToken<ArrayList<CommentSortShopRespon>>() {}.type)
                    // the first page starts again from the summary item and the title row
                    if (page == 1) {
                        mDatas.clear()
                        // When no summary has loaded yet, a new type 11 item built with true takes
                        // its place, so the header row is still present.
                        mDatas.add(commentFirstData ?: DataViewAdapterBean(11, true))
                        mDatas.add(DataViewAdapterBean(12))
                    }
                    u.forEach {
                        val shopRow = DataViewAdapterBean(14)
                        shopRow.commentSortShopRespon = it
                        mDatas.add(shopRow)
                    }
                    // With totalPage 3, pages 1 and 2 call loadMoreComplete and page 3 calls
                    // loadMoreEnd; a totalPage of 0 ends at page 1.
                    if (page >= totalPage) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                    // page moves forward only after a successful response, so a failed page is
                    // requested again on the next load-more.
                    page++
                }
            }, CommentSortShopErrorConsumer<Any>(this), CommentSortShopDoneAction(this)))
    }





    /**
     * Builds the platform popup content: one inflated from_parent_lay row per site, stacked
     * vertically. With a null list no popup is created, and the tvAllShop tap then does nothing
     * because of the safe call.
     */
    private fun loadWebSiteSuccess(webSites: ArrayList<WebSite>?) {
        if (null != webSites) {
            val llContent = LinearLayout(mActivity)
            llContent.orientation = LinearLayout.VERTICAL
            webSites.forEach {
                val itemView = View.inflate(mActivity, R.layout.from_parent_lay, null)
                llContent.addView(itemView)
                // The "全部平台" entry gets the all-platforms label for the current type; other
                // entries show nameZh when type is "waimai" and nameZn otherwise.
                if ("全部平台" == it.nameZn) {
                    if (type == "waimai") {
                        itemView.v1.text =  "所有外卖平台"

                    } else {
                        itemView.v1.text = "所有O2O平台"
                    }
                } else {
                    if (type == "waimai") {
                        itemView.v1.text = it.nameZh
                    } else {
                        itemView.v1.text = it.nameZn
                    }
                }
                // The row whose nameEn equals the current pingtai starts selected.
                if (pingtai == it.nameEn) {
                    itemView.v1.isSelected = true
                }
                // The listener gets the row, its site, this fragment and the container, so a
                // selection can update the other rows and the fragment state.
                itemView.v1.setOnClickListener(WebSiteClickListener(itemView, it, this, llContent))
            }
            brandPop = BgPopWindow(WPX, mActivity)
            // Popup height is 30 dp per row; 4 sites give dp(30) * 4.
            brandPop?.setSelfView(llContent, dp(30) * webSites.size)
        }
    }
    /**
     * Cached summary item from the last successful getData, reused when switching between
     * per-period and per-shop views.
     */
    var commentFirstData: DataViewAdapterBean? = null
    var brandPop: BgPopWindow? = null
    var type: String = ""
    /**
     * The default range runs from one month before now to now.
     */
    internal var mStartDate: DateTime = DateTime.now().minusMonths(1)
    internal var mEndDate: DateTime = DateTime.now()
    /**
     * Created on first use; the tvStars listener loads the current range into it before each show.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialogCreator(this)()
    }

    /**
     * Maps view types to layouts, with several types sharing a layout, and draws each row by type.
     * seeRate switches rows of types 13, 16 and 22 between counts and rates.
     */
    class ThisAdapter(datas: ArrayList<DataViewAdapterBean>) : BaseMultiItemQuickAdapter<DataViewAdapterBean, BaseViewHolder>(datas) {
        var seeRate = false

        init {
            addItemType(11, R.layout.item_data_view_xian)
            addItemType(12, R.layout.item_data_view_title)
            addItemType(13, R.layout.item_data_view)
            addItemType(14, R.layout.item_data_view)


            addItemType(15, R.layout.item_data_view_weibo_title)
            addItemType(16, R.layout.item_data_view)
            addItemType(17, R.layout.item_data_view)
            addItemType(18, R.layout.item_data_view_title)
            addItemType(19, R.layout.item_data_view_title)


            addItemType(20, R.layout.data_view_problem_top)
            addItemType(21, R.layout.item_data_view_title)
            addItemType(22, R.layout.item_data_view)
            addItemType(23, R.layout.item_data_view)
            addItemType(24, R.layout.item_data_view_title)
            addItemType(25, R.layout.item_data_view_title)
            addItemType(26, R.layout.item_data_view)
        }


        /**
         * Flips seeRate; the caller has to notify the rows for the change to show.
         */
        fun turnRate() {
            seeRate = !seeRate
        }

        /**
         * Adds a plus sign to positive values: 12 gives "+12", while -3 and 0 stay "-3" and "0".
         */
        private fun cheZhengfu(str: Int): String = str.let { if (it>0) "+$it" else "$it" }

        override fun convert(helper: BaseViewHolder, item: DataViewAdapterBean) {
            val itemView = helper.itemView
            val ctx = itemView.context
            when (helper.itemViewType) {
                11 -> {
                    // Registering the child ids sends taps on these views to the fragment's item
                    // child listener.
                    helper.addOnClickListener(R.id.tvSame)
                    helper.addOnClickListener(R.id.tvNoSame)
                    helper.addOnClickListener(R.id.tvSeeMore)

                    helper.getView<TextView>(R.id.tvNoSame).isSelected = item.clickShop
                    helper.getView<TextView>(R.id.tvSame).isSelected = item.clickShop.not()
                    helper.setText(R.id.tv_zong_sd, "评论总量  ${item.totalNum}条")
                    helper.setText(R.id.tv_Good, "4~5星评论  ${item.goodNum}条")
                    helper.setText(R.id.tvBad, "1~3星评论  ${item.badNum}条")

                    val lineChart = helper.getView<LineChart>(R.id.lineChart)
                    setLineData(lineChart, item, ctx)
                }
                13 -> {
                    // A one-day period shows a single date; otherwise it shows start~end.
                    if (item.comment.endDay == item.comment.startDay) {
                        helper.setText(R.id.tvTitle1, item.comment.endDay.toShow())
                    } else {
                        helper.setText(R.id.tvTitle1, "${item.comment.startDay.toShow()}~${item.comment.endDay.toShow()}")
                    }
                    if (seeRate) {
                        // Rates are rounded to whole numbers and shown without a plus sign, unlike
                        // types 16 and 22.
                        helper.setText(R.id.tvTitle2, "${Math.round(item.comment.totalNumRate)}%")
                        helper.setText(R.id.tvTitle3, "${Math.round(item.comment.goodNumRate)}%")
                        helper.setText(R.id.tvTitle4, "${Math.round(item.comment.badNumRate)}%")
                    } else {
                        helper.setText(R.id.tvTitle2, item.comment.totalNum)
                        helper.setText(R.id.tvTitle3, item.comment.goodNum)
                        helper.setText(R.id.tvTitle4, item.comment.badNum)
                    }
                }
                14 -> {
                    helper.setText(R.id.tvTitle1, item.commentSortShopRespon.shopName)
                    helper.setText(R.id.tvTitle2, item.commentSortShopRespon.totalNum)
                    helper.setText(R.id.tvTitle3, item.commentSortShopRespon.goodNum)
                    helper.setText(R.id.tvTitle4, item.commentSortShopRespon.badNum)
                }


                15 -> {
                    helper.addOnClickListener(R.id.tvSame)
                    helper.addOnClickListener(R.id.tvNoSame)

                    helper.getView<TextView>(R.id.tvNoSame).isSelected = item.clickShop
                    helper.getView<TextView>(R.id.tvSame).isSelected = item.clickShop.not()
                    helper.setText(R.id.tv_zong_sd, "微博量  ${item.totalNum}条")

                    val lineChart = helper.getView<LineChart>(R.id.lineChart)
                    setLineData(lineChart, item, ctx)
                }
                16 -> {
                    if (item.weiBoItem.endDay == item.weiBoItem.startDay) {
                        helper.setText(R.id.tvTitle1, item.weiBoItem.endDay.toShow())
                    } else {
                        helper.setText(R.id.tvTitle1, "${item.weiBoItem.startDay.toShow()}~${item.weiBoItem.endDay.toShow()}")
                    }
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    if (seeRate)
                        helper.setText(R.id.tvTitle4, "${cheZhengfu(Math.round(item.weiBoItem.totalNumRate))}%")
                    else
                        helper.setText(R.id.tvTitle4, item.weiBoItem.totalNum)
                }
                17 -> {
                    helper.setText(R.id.tvTitle1, item.commentSortShopRespon.shopName)

                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, item.commentSortShopRespon.totalNum)
                }
                18 -> {
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, "微博总量")
                }
                19 -> {
                    helper.setText(R.id.tvTitle1, "门店")
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, "签到微博")
                }


                20 -> {
                    helper.addOnClickListener(R.id.tvSame)
                    helper.addOnClickListener(R.id.tvMiddle)
                    helper.addOnClickListener(R.id.tvNoSame)
                    helper.addOnClickListener(R.id.tvSeeMore)

                    // The three chips are driven by postion: 1 selects tvSame, 2 tvMiddle and 3
                    // tvNoSame, so exactly one is selected when postion is in 1..3.
                    helper.getView<TextView>(R.id.tvNoSame).isSelected = item.postion == 3
                    helper.getView<TextView>(R.id.tvSame).isSelected = item.postion == 1
                    helper.getView<TextView>(R.id.tvMiddle).isSelected = item.postion == 2
                    helper.setText(R.id.tv_zong_sd, "${item.proName}  ${item.totalNum}条")

                    val lineChart = helper.getView<LineChart>(R.id.lineChart)
                    setLineData(lineChart, item, ctx)
                }
                21 -> {
                    helper.setText(R.id.tvTitle1, "日期")
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, "问题量")
                }
                22 -> {
                    if (item.weiBoItem.endDay == item.weiBoItem.startDay) {
                        helper.setText(R.id.tvTitle1, item.weiBoItem.endDay.toShow())
                    } else {
                        helper.setText(R.id.tvTitle1, "${item.weiBoItem.startDay.toShow()}~${item.weiBoItem.endDay.toShow()}")
                    }
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    if (seeRate)
                        helper.setText(R.id.tvTitle4, "${cheZhengfu(Math.round(item.weiBoItem.totalNumRate))}%")
                    else
                        helper.setText(R.id.tvTitle4, item.weiBoItem.totalNum)
                }
                23 -> {
                    helper.setText(R.id.tvTitle1, item.paoxiProblemListSortRespon.problemNameSceond)
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, item.paoxiProblemListSortRespon.count)
                }
                24 -> {
                    helper.setText(R.id.tvTitle1, "问题类型")
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, "问题数量")
                }
                25 -> {
                    helper.setText(R.id.tvTitle1, "门店")
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, "问题量")
                }
                26 -> {
                    helper.setText(R.id.tvTitle1, item.paoxiShopListSortRespon.shopName)
                    helper.setText(R.id.tvTitle2, "")
                    helper.setText(R.id.tvTitle3, "")
                    helper.setText(R.id.tvTitle4, item.paoxiShopListSortRespon.totalNum)
                }
            }
        }

        /**
         * Draws every series of item.numbers on the chart. numbers must have at least one series,
         * because the x range is sized from the first one, and at most three, because colors has
         * three entries indexed by series.
         */
        fun setLineData(lineChart: LineChart, item: DataViewAdapterBean, ctx: Context) {

            lineChart.init()
            var a = 0f
            // a ends as the largest value over all series, and it stays 0 if every value is at
            // most 0.
            item.numbers.forEach {
                it.forEach {
                    if (a < it.toFloat()) {
                        a = it.toFloat()
                    }
                }
            }
            // Rounds the y maximum up to a multiple of 5: a = 23 gives ddd = 2 and a top of 25, a
            // = 23.5 gives 1.5 and 25, and a = 20 stays 20. An all-zero chart still gets a 0 to 5
            // axis.
            val ddd =
                if (a % 5 == 0f) {
                    0f
                } else {
                    5 - (a % 5)
                }
            lineChart.axisLeft.axisMinimum = 0f
            lineChart.axisLeft.axisMaximum = Math.max(ddd + a, 5f)
            val size = (item.numbers[0] as ArrayList<*>).size
            val xAxis = lineChart.xAxis

            xAxis.axisMaximum = size.toFloat() + 1
            // The x range and label step depend on point count: 5 points give -1..6 with step 1,
            // 10 points give -1..11 with step 2, 20 give 0..21 with step 4, and 30 give 0..31 with
            // step 5.
            if (size < 7) {
                lineChart.xAxis.axisMinimum = -1f
                lineChart.xAxis.granularity = 1f
            } else if (size <= 14) {
                lineChart.xAxis.axisMinimum = -1f
                lineChart.xAxis.granularity = 2f
            } else if (size <= 25) {
                lineChart.xAxis.axisMinimum = 0f
                lineChart.xAxis.granularity = 4f
            } else {
                lineChart.xAxis.axisMinimum = 0f
                lineChart.xAxis.granularity = 5f
            }
            xAxis.valueFormatter = SetLineDataFormatter(size, item)
            val colors = ArrayList<Int>()
            colors.add(color(ctx, R.color.mainOrange))
            colors.add(color(ctx, R.color.mainGreen))

            colors.add(color(ctx, R.color.noHuifu))
            //用y轴的集合来设置参数
            val dataSets = ArrayList<LineDataSet>()
            for (i in item.numbers.indices) {
                val yVals = ArrayList<Entry>()
                val d = item.numbers[i]
                val szie = d.size
                for (j in 0 until d.size) {
                    val dddd = d[j]
                    // Series longer than 7 points start at x = 1 and shorter ones at x = 0, which
                    // matches the -1 minimum used for short series, so the first point is not
                    // drawn on the axis edge.
                    if (szie > 7) {
                        yVals.add(Entry((j + 1).toFloat(), dddd))
                    } else {
                        yVals.add(Entry((j).toFloat(), dddd))
                    }
                }
                val set1 = LineDataSet(yVals, "")
                // Series i takes colors[i]: orange for the first, green for the second, noHuifu
                // for the third.
                set1.setColors(colors[i])
                set1.init()
                dataSets.add(set1)
            }
            val data = LineData(dataSets)
            lineChart.data = data
            // Animates the lines in along the x axis over 200 milliseconds.
            lineChart.animateX(200)
        }
    }


}
