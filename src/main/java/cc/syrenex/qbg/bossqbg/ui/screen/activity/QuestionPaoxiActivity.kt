/*
 * Shows a problem-analysis screen with a trend header, a tab row and a swappable bottom section.
 * That section holds shop rankings, paged comments, a per-day trend table or a problem table, all
 * filtered by market, problem item and date range. iniView seeds mList with two fixed rows (trend
 * at index 0, tab row at index 1); each loader strips the bottom rows through reMoveBottomListData
 * and appends fresh ones. listener starts problemList and getMarketList, and problemList picks the
 * problem item before calling getData, which reloads the trend and the active tab's list.
 * currentTab, page, score, tag and the dates are shared by every loader, and both the floating tab
 * views and the in-list tab row go through selectTab.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay as extEndDay
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.extensions.startDay as extStartDay
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.Problem
import cc.syrenex.qbg.bossqbg.ni.bean.ProblemItem
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaRespon
import cc.syrenex.qbg.bossqbg.ni.bean.QuestCommentReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestCommentSReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestShopReq
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrendItem
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestActivity
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.ProblemPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.scrollToPos
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.onScrollListener
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.ac_quest_ana.*
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class QuestionPaoxiActivity : AbsCommentActivity() {

    /**
     * Active tab: 0 shop ranking, 1 comments, 2 day-by-day trend table, 3 problem table. Only
     * selectTab writes it, and getData, pull-to-refresh and load-more branch on it.
     */
    private var currentTab = 0
    /**
     * Chosen problem item; it stays null until problemList's response block fills it, so requests
     * sent before then carry a null problemCode.
     */
    internal var problemItem: ProblemItem? = null
    /**
     * Score filter for comment requests (0 all, 1 good, -1 bad, from tvAll, tvGood, tvBad).
     * comment() stores its argument here, so load-more pages keep the same filter.
     */
    private var score=0


    override val layoutResId = R.layout.ac_quest_ana

    /**
     * Trend granularity sent by itemQueTrend: "1", "7" or "30" from the day, week and month
     * buttons; it is also copied onto the parsed trend response.
     */
    private var tag = "1"
    /**
     * Next comment page to fetch; every filter or tab change resets it to 1, and it only advances
     * after a comment page has been added.
     */
    private var page = 1
    /**
     * The custom range defaults to the last month up to now and is used in requests only while
     * simpDay is empty.
     */
    private var startDay = DateTime.now().minusMonths(1)
    private var endDay = DateTime.now()
    /**
     * Selected market; its marketId goes into every request and its name into tv_time.
     */
    internal var market = MarketPopWindow.Market()
    private val marketPop by lazy {
        MarketPopFactory(this).invoke()
    }
    /**
     * Problem picker; leftP() supplies the class name for the labels, and its cityAndShop tells
     * problemList whether it was filled before.
     */
    private val pronlemPop by lazy {
        ProblemPopFactory(this).invoke()
    }
    /**
     * Assigned in iniView; listener registers handlers on it, so it must be assigned before
     * listener runs.
     */
    lateinit var adapter: CommentWajueActivity.ThisAdapter

    /**
     * One dialog shared by the iv3, iv4 and iv5 help buttons, each of which overwrites its title
     * and message before showing it.
     */
    val dialog by lazy {
        AlertDialog.Builder(mActivity).setMessage("提交申请后，我们将尽快为您准备数据")
                .setNegativeButton("关闭") { d, _ -> d.dismiss() }.create()
    }

    /**
     * Reloads everything for the current filters: page back to 1, the three labels rebuilt, the
     * trend header requested, then the list for the active tab. Tab 2 has no branch because
     * itemQueTrend with refresh set rebuilds the trend table itself once the new trend data
     * arrives.
     */
    @SuppressLint("SetTextI18n")
    fun getData() {
        //判断当前界面然后请求数据
        page = 1
        tv_time.text = market.marketName.withMyArrow()
        // A problem name containing "全部" gives the class alone; any other name gives "class-name".
        val shopStyleName = if (problemItem?.problemName?.contains("全部") == true) pronlemPop.leftP()?.problemClass else pronlemPop.leftP()?.problemClass?.plus("-") + problemItem?.problemName
        tvShopStyle.text = shopStyleName?.withMyArrow()
        // A quick date choice shows dayStr; a custom range shows start~end.
        tvTime.text = if (simpDay.isEmpty()) (startDay.toShowFormart() + "~" + endDay.toShowFormart()).withMyArrow() else dayStr.withMyArrow()
        val clickTab = currentTab == 2/*如果当前customTab是问题剖析*/
        itemQueTrend(refresh = clickTab)
        when (currentTab) {
            0 -> shopSortList()/*店铺排行*/
            1 -> comment(refresh = true)/*问题评论*/
            3 -> problemSort()/*问题列表*/
        }
    }

    /**
     * Fills the market picker from the market list response.
     */
    private fun getMarketList() {
        request({
            apiService.getMarketList(BaseReq().init(it))
        }, {
            val u = gson.fromJson<ArrayList<MarketPopWindow.Market>>(it.get("data"), object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
            marketPop.setData(u)
        }, disMissRightNow = false)
    }

    /**
     * Loads the trend header for the current filters into row 0 and sets the adapter's questTitle.
     * With refresh set it then rebuilds the trend table, which reads row 0, so row 0 must be
     * replaced first.
     */
    private fun itemQueTrend(refresh: Boolean = false) {
        request({
            val d = QuestAnaReq()
            d.day = startDay()
            d.endDate = endDay()
            d.marketId = market.marketId
            d.problemCode = problemItem?.problemCode
            d.tag = tag
            d.init(it)
            apiService.itemQueTrend(d)
        }, {
            val u = gson.fromJson<QuestAnaRespon>(it.get("data"), object : TypeToken<QuestAnaRespon>() {}.type)
            u.tag = tag
            // Row 0 is replaced in place rather than appended, so it stays above the tab row.
            mList[0] = CommentWajueActivity.AdapterBean(checkMiddleTabType = 11, questAnaRespon = u)
            adapter.questTitle = pronlemPop.leftP()?.problemClass + problemItem?.problemName + "  "
            adapter.notifyItemChanged(0)
            if (refresh) {
                checkCommentDetail(mList[1])
            }
        }, reqCacheType = 3, cacheKeyParam = javaClass.name + "itemQueTrend")
    }

    /**
     * 未选快捷日期时用自选的开始日期，否则用快捷日期
     */
    private fun startDay(): String {
        return if (simpDay.isEmpty()) startDay.toParamsFormart() else simpDay
    }

    /**
     * With a quick date choice the end date goes out empty and the quick value travels in day
     * alone.
     */
    private fun endDay(): String {
        return if (simpDay.isEmpty()) endDay.toParamsFormart() else ""
    }

    /**
     * Fetches the problem classes, picks the problem item and hands the classes to the picker with
     * the chosen class index p. Nothing happens when the first class is missing or has no items.
     */
    private fun problemList() {
        request({
            apiService.problemList(BaseReq().init(it))
        }, {
            val u = gson.fromJson<ArrayList<Problem>>(it.get("data"), object : TypeToken<ArrayList<Problem>>() {}.type)
            if (u.size >= 1 && u[0].list.size >= 1) {
                var p = 0
                for (i in 0 until u.size) {
                    // Chooses the first item of the class whose code came in through the intent.
                    // It falls back to the first class when none matches or that class is empty.
                    if (problemCode == u[i].problemClassCode && u[i].list.size >= 1) {
                        problemItem = u[i].list[0]
                        p = i
                        break
                    }
                }
                // No class matched problemCode with items, so class 0 and its first item are used.
                if (problemItem == null) {
                    p = 0
                    problemItem = u[0].list[0]
                }
                //弹窗已有数据时不再主动请求
                val hasData = pronlemPop.cityAndShop != null && (pronlemPop.cityAndShop?.size ?: 0) > 0
                // If the picker already held classes before this call, getData is skipped, so only
                // the first fill of the picker starts the initial load.
                pronlemPop.setData(u, p)
                if (!hasData) {
                    getData()
                }
            }
        }, disMissRightNow = false, reqCacheType = 3, cacheKeyParam = javaClass.name + "problemList")
    }

    /**
     * Loads page 1 of the shop ranking. The whole list arrives at once, so loadMoreEnd closes
     * paging; clickTab scrolls to the tab row at index 1.
     */
    private fun shopSortList(clickTab: Boolean = false) {
        // Turning the spinner on is posted to the view's queue, and only when it is not already
        // spinning.
        if (!swf.isRefreshing) {
            swf.post { swf.isRefreshing = true }
        }
        request({
            val d = QuestShopReq()
            d.day = startDay()
            d.endDate = endDay()
            d.marketId = market.marketId
            d.problemCode = problemItem?.problemCode
            d.pageNo = "1"
            d.init(it)
            apiService.ShopSortList(d)
        }, {
            val u = gson.fromJson<ArrayList<CommentWajueActivity.QusetShopItem>>(it.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<CommentWajueActivity.QusetShopItem>>() {}.type)
            // The response's max becomes adapter.totalRate.
            val potal = gson.fromJson<Int>(it.get("data").asJsonObject.get("max"), object : TypeToken<Int>() {}.type)
            // shopList is kept so the count sort buttons can rebuild the rows locally without
            // another request.
            shopList.clear()
            shopList.addAll(u)
            reMoveBottomListData()
            adapter.totalRate = potal
            u.forEach { mList.add(CommentWajueActivity.AdapterBean(qusetShopItem = it)) }
            adapter.loadMoreEnd()
            adapter.notifyDataSetChanged()
            if (clickTab) {
                rv.scrollToPos(1)
            }
        }, reqCacheType = 3, cacheKeyParam = javaClass.name + "shopSortList")
    }

    /**
     * Switches to or continues the comment list. When data (the in-list tab row) is passed, it is
     * marked as tab 1 and redrawn. The default score keeps the current filter, which load-more
     * relies on.
     */
    private fun comment(data: CommentWajueActivity.AdapterBean? = null, score: Int = this.score, refresh: Boolean = false) {
        if (page == 1) {
            if (!swf.isRefreshing) {
                swf.post { swf.isRefreshing = true }
            }
        }
        this.score = score
        if (data != null) {
            data.tabPos = 1
            selectTab(1)
            adapter.notifyItemChanged(1)
        }
        questionCommentList(refresh)
    }

    /**
     * Requests comment page `page` with the stored score; page 1 clears the bottom rows first,
     * later pages append. Example: with totalPage 3, pages 1 and 2 call loadMoreComplete, page 3
     * calls loadMoreEnd, and page ends at 4.
     */
    private fun questionCommentList(refresh: Boolean = false) {
        request({
            val d = QuestCommentReq()
            d.day = startDay()
            d.endDate = endDay()
            d.marketId = market.marketId
            d.problemCode = problemItem?.problemCode
            d.pageNo = page.toString()
            d.score = score
            d.init(it)
            apiService.questionCommentList(d)
        }, {
            val u = gson.fromJson<OTOCommentResponseData>(it.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)
            if (page == 1) {
                reMoveBottomListData()
            }
            u.list.forEach { mList.add(CommentWajueActivity.AdapterBean(comment = it)) }
            if (page >= u.totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
            adapter.notifyDataSetChanged()
            // The first page scrolls to the tab row unless it came from getData or
            // pull-to-refresh, which pass refresh and keep the position.
            if (page == 1 && !refresh) {
                rv.scrollToPos(1)
            }
            // Advanced inside the response block, after this page's rows are added.
            page++
        })
    }

    /**
     * Loads the problem table as a single page, preceded by a header row built locally from the
     * column titles with the trailing true flag.
     */
    private fun problemSort(clickTab: Boolean = false) {
        if (!swf.isRefreshing) {
            swf.post { swf.isRefreshing = true }
        }
        request({
            val d = QuestCommentSReq()
            d.day = startDay()
            d.endDate = endDay()
            d.marketId = market.marketId
            d.problemCode = problemItem?.problemCode
            d.pageNo = "1"
            d.init(it)
            apiService.problemSort(d)
        }, {
            val u = gson.fromJson<ArrayList<CommentWajueActivity.ProblemSortItem>>(it.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<CommentWajueActivity.ProblemSortItem>>() {}.type)
            reMoveBottomListData()
            //表头
            val tit = CommentWajueActivity.AdapterBean(problemSort = CommentWajueActivity.ProblemSortItem("问题类型", "问题数", "好评数", "提及率", "好评率", true))
            mList.add(tit)
            u.forEach { mList.add(CommentWajueActivity.AdapterBean(problemSort = it)) }
            adapter.loadMoreEnd()
            adapter.notifyDataSetChanged()
            if (clickTab) {
                rv.scrollToPos(1)
            }
        })
    }

    /**
     * Problem class code to preselect; iniView replaces it with the "problemCode" extra that
     * start() puts in.
     */
    var problemCode: String = "1"

    /**
     * Sets up the views and seeds mList with its two fixed rows. They are an empty trend response
     * at index 0 and the tab row at index 1, with type 11 and tab 0. Other code reads mList[0] and
     * mList[1] directly, so these rows must stay first.
     */
    override fun iniView() {
        problemCode = intent.getStringExtra("problemCode")
        // The shop ranking tab starts selected to match currentTab 0.
        tvMendianPaiming.isSelected = true
        iniSwipeRefreshLayout(swf)
        GlideUtil.loadCircle(mActivity, shopIcon(), ivTopIcon)
        tvTopTitle.text = "问题剖析"
        tv_time.visibility = View.VISIBLE
        //recyclerView始化
        rv.layoutManager = LinearLayoutManager(mActivity)

        adapter = CommentWajueActivity.ThisAdapter(mList, ::zoomImageFromThumb)

        rv.adapter = adapter
        //size 0
        mList.add(CommentWajueActivity.AdapterBean(questAnaRespon = QuestAnaRespon()))

        mList.add(CommentWajueActivity.AdapterBean(checkMiddleTabType = 11, yeastierDayRate = false, questTab = true))
        adapter.loadMoreComplete()
    }


    //请求服务器得到数据，将数据直接放入数据源的最后一项
    private val mList = ArrayList<CommentWajueActivity.AdapterBean>()
    /**
     * Last fetched shop ranking, re-sorted in place by the count buttons.
     */
    private val shopList = ArrayList<CommentWajueActivity.QusetShopItem>()

    /**
     * 插入数据前必须先删除原来的
     */
    private fun reMoveBottomListData() {
        // Walks with the iterator so rows can be removed during the walk. Any row carrying a shop,
        // comment, trend or problem-table item goes, while the two fixed rows carry none of these
        // and stay.
        mList.iterator().run {
            while (hasNext()) {
                val n = next()
                if (n.qusetShopItem != null) {
                    remove()
                    continue
                }
                if (n.comment != null) {
                    remove()
                    continue
                }
                if (n.commentTrendItem != null) {
                    remove()
                    continue
                }
                if (n.problemSort != null) {
                    remove()
                    continue
                }
            }
        }
    }

    /**
     * Re-derives the stored start and end from the quick choice in simpDay. Item clicks pass these
     * stored dates to other screens, so they must follow the quick choice too.
     */
    private fun resetDate() {
        startDay = startDay.extStartDay(simpDay)
        endDay = endDay.extEndDay(simpDay)
    }

    /**
     * Starts the problem and market requests, then wires the callbacks; each date callback updates
     * the range and calls getData.
     */
    override fun listener() {
        problemList()
        getMarketList()
        //图表设置日期的回调
        timeOkClick = { start, end ->
            startDay = start
            endDay = end
            getData()
        }
        timeNearDayClick = {
            resetDate()
            getData()
        }
        timeLastWeekClick = {
            resetDate()
            getData()
        }
        timeLastMouthClick = {
            resetDate()
            getData()
        }
        //点击item的事件
        adapter.setOnItemClickListener { _, _, position ->

            val type = adapter.getItemViewType(position)
            // View types: 14 opens the comment detail; 16 and 1003 open QuestActivity for the shop
            // with the stored dates, differing only in the 1 or 0 argument; 1005 opens the
            // problem's detail list.
            val item = adapter.getItem(position) as CommentWajueActivity.AdapterBean
            when (type) {
                //评论详情
                14 -> intoCommentDetail(item.comment)
                16 -> {
                    QuestActivity.actionStart(mActivity, position, item.qusetShopItem?.shopName ?: "", startDay.toParamsFormart(), endDay.toParamsFormart(), item.qusetShopItem?.pid
                            ?: "", item.qusetShopItem?.count?.toString() ?: "0", market.marketId, 1, problemItem?.problemCode ?: "")
                }
                1003 -> {
                    QuestActivity.actionStart(mActivity, position, item.qusetShopItem?.shopName ?: "", startDay.toParamsFormart(), endDay.toParamsFormart(), item.qusetShopItem?.pid
                            ?: "", item.qusetShopItem?.count?.toString() ?: "0", market.marketId, 0, problemItem?.problemCode ?: "")

                }
                //问题列表
                1005 -> {
                    val problemSort = item.problemSort!!
                    // Problem-table rows are built without a shop item, so the shop name falls
                    // back to "".
                    QuestionDetailListActivity.start(mActivity, endDay.toLangShowFormart(), startDay.toLangShowFormart(), problemSort.problemname, problemItem?.problemCode ?: "", item.qusetShopItem?.shopName ?: "", "", market.marketId)
                }
            }
        }

        // Only the comment tab pages; the other tabs call loadMoreEnd after their single page.
        adapter.setOnLoadMoreListener({
            when (currentTab) {
                1 -> comment()
            }
        }, rv)

        // Child clicks come from widgets inside rows, mostly the in-list tab row; data is the
        // clicked row.
        adapter.setOnItemChildClickListener { ad, view, position ->
            val data = ad.getItem(position) as CommentWajueActivity.AdapterBean

            when (view.id) {
                //店铺升序
                R.id.countAsc -> {
                    // Type 12 marks ascending and 11 descending. shopList is sorted in place and
                    // the shop rows are rebuilt from it without a request.
                    data.checkMiddleTabType = 12
                    ascOrDescCompareCommentList(false)
                    reMoveBottomListData()
                    shopList.forEach { mList.add(CommentWajueActivity.AdapterBean(qusetShopItem = it)) }
                    ad.notifyDataSetChanged()
                }
                //店铺降序
                R.id.countDesc -> {
                    data.checkMiddleTabType = 11
                    ascOrDescCompareCommentList(true)
                    reMoveBottomListData()
                    shopList.forEach { mList.add(CommentWajueActivity.AdapterBean(qusetShopItem = it)) }
                    ad.notifyDataSetChanged()
                }
                // Help dialogs explaining the problem table's columns.
                R.id.iv3 -> {
                    dialog.setTitle("好评数")
                    dialog.setMessage("在问题数中有多少好评 ")
                    dialog.show()
                }
                R.id.iv4 -> {
                    dialog.setTitle("提及率")
                    dialog.setMessage("提及率 =  问题数/总评论数 ")
                    dialog.show()
                }
                R.id.iv5 -> {
                    dialog.setTitle("好评率")
                    dialog.setMessage("好评率 =  好评数/问题数 ")

                    dialog.show()
                }
                // Both buttons keep tab 2 and switch the trend rows' yeastierDayRate on (type 32)
                // or off (type 31) before redrawing.
                R.id.jiaozuori -> {
                    data.tabPos = 2
                    selectTab(2)
                    data.checkMiddleTabType = 32
                    turnRate(true)
                    ad.notifyDataSetChanged()
                }
                R.id.seeNum -> {
                    data.tabPos = 2
                    selectTab(2)
                    data.checkMiddleTabType = 31
                    turnRate(false)
                    ad.notifyDataSetChanged()
                }
                // The comment filters reset paging and reload with score 0, 1 or -1; types 21 to
                // 23 mark which one is active.
                R.id.tvAll -> {
                    page = 1
                    data.checkMiddleTabType = 21
                    comment(data, 0)
                }
                R.id.tvGood -> {
                    data.checkMiddleTabType = 22
                    page = 1
                    comment(data, 1)
                }
                R.id.tvBad -> {
                    page = 1
                    data.checkMiddleTabType = 23
                    comment(data, -1)
                }
                // The granularity buttons reload only the header row; the trend table is not
                // rebuilt.
                R.id.tvDay -> {
                    tag = "1"
                    itemQueTrend()
                }
                R.id.tvWeek -> {
                    tag = "7"
                    itemQueTrend()
                }
                R.id.tvMouth -> {
                    tag = "30"
                    itemQueTrend()
                }
                R.id.tvHuifu -> {
                    huifuPop.show(data.comment, view)
                }
                // Types 31 to 34 belong to the trend tab, so any other value is reset to 31 before
                // the table is rebuilt from row 0.
                R.id.tvCommentDetail -> {
                    page = 1
                    if (data.checkMiddleTabType > 34 || data.checkMiddleTabType < 31)
                        data.checkMiddleTabType = 31
                    checkCommentDetail(mList[1])
                }
                //评论数
                R.id.tvCommentCount -> {
                    // Types 21 to 24 belong to the comment tab, so any other value is reset to 21.
                    if (data.checkMiddleTabType > 24 || data.checkMiddleTabType < 21)
                        data.checkMiddleTabType = 21
                    page = 1
                    comment(data, 0)
                }
                //店铺排名
                R.id.tvMendianPaiming -> {
                    // Shop-tab types are 11 and 12, so anything above is reset to 11.
                    if (data.checkMiddleTabType > 12)
                        data.checkMiddleTabType = 11
                    data.tabPos = 0
                    selectTab(0)
                    ad.notifyItemChanged(position)
                    shopSortList(true)
                }
                // Type 51 and tab 3 mark the problem table.
                R.id.tvHuifulv -> {
                    data.checkMiddleTabType = 51
                    data.tabPos = 3
                    selectTab(3)
                    problemSort(true)
                }
            }
        }

        tvShopStyle.setOnClickListener {
            pronlemPop.show(tvShopStyle)
        }
        // The date dialog opens preset to the stored range.
        tvTime.setOnClickListener {
            tDialog.setCheckDate(startDay, endDay)
            tDialog.show()
        }
        // The header is reloaded once either way: tab 2 asks itemQueTrend to rebuild its table,
        // while other tabs reload the header and then their own list.
        swf.setOnRefreshListener {
            page = 1
            if (currentTab != 2) itemQueTrend()
            when (currentTab) {
                0 -> shopSortList()/*店铺排行*/
                1 -> comment(refresh = true)/*问题评论*/
                2 -> itemQueTrend(refresh = true)/*问题剖析*/
                3 -> problemSort()/*问题列表*/
            }
        }
        // The back-to-top button is shown once the first row has scrolled out of view.
        rv.onScrollListener {
            onScrolled { _, _, _ ->
            val first = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            ivBackToTop.visibility = if (first > 0) View.VISIBLE else View.GONE
            }
        }
        //悬浮的tab栏点击事件
        tvMendianPaiming.setOnClickListener {
            // The floating tab views act on the in-list tab row mList[1] with the same range
            // checks as its own buttons, so both tab bars stay in step.
            if (mList[1].checkMiddleTabType > 12)
                mList[1].checkMiddleTabType = 11
            mList[1].tabPos = 0
            selectTab(0)
            adapter.notifyItemChanged(1)
            shopSortList(true)
        }
        tvCommentCount.setOnClickListener {
            if (mList[1].checkMiddleTabType > 24 || mList[1].checkMiddleTabType < 21)
                mList[1].checkMiddleTabType = 21
            page = 1
            mList[1].tabPos = 1
            selectTab(1)
            adapter.notifyItemChanged(1)
            // Called without data, so the tab state set above is kept and the current score is
            // reused.
            comment()
        }
        tvCommentDetail.setOnClickListener {
            if (mList[1].checkMiddleTabType > 34 || mList[1].checkMiddleTabType < 31)
                mList[1].checkMiddleTabType = 31
            page = 1
            checkCommentDetail(mList[1])
        }
        tvHuifulv.setOnClickListener {
            mList[1].checkMiddleTabType = 51
            mList[1].tabPos = 3
            selectTab(3)
            problemSort(true)
        }
        ivBackToTop.setOnClickListener { rv.scrollToPos(0) }
        tv_time.setOnClickListener {
            marketPop.show(tv_time)
        }

    }

    /**
     * Sets yeastierDayRate on every row except the trend header, whose time is "日期". Rows with no
     * trend item, the two fixed rows among them, also get it, since null differs from "日期".
     */
    private fun turnRate(turn: Boolean) {
        mList.forEach {
            if (it.commentTrendItem?.time != "日期")
                it.yeastierDayRate = turn
        }
    }

    /**
     * desc puts the largest count first; compareValues places a null count before any value.
     */
    private fun ascOrDescCompareCommentList(desc: Boolean) {
        shopList.sortWith(Comparator { a, b -> if (desc) compareValues(b.count, a.count) else compareValues(a.count, b.count) })
    }

    /**
     * The only place currentTab changes; it also marks the matching floating tab view selected and
     * clears the other three.
     */
    private fun selectTab(pos: Int) {
        currentTab = pos
        tvMendianPaiming.isSelected = pos == 0
        tvCommentCount.isSelected = pos == 1
        tvCommentDetail.isSelected = pos == 2
        tvHuifulv.isSelected = pos == 3
    }

    /**
     * Shows tab 2: marks the tab row, clears the bottom rows, adds a header row, then one row per
     * day from row 0's trend. Day 0 gets no row and only serves as the baseline for day 1.
     */
    private fun checkCommentDetail(data: CommentWajueActivity.AdapterBean) {
        //选中第二个tab
        data.tabPos = 2
        selectTab(2)
        adapter.notifyItemChanged(1)
        reMoveBottomListData()
        // iniView's two fixed rows make this hold whenever it runs after iniView.
        if (mList.size > 1) {
            var header = CommentTrendItem("日期", "", "", "问题量", quest = true)
            mList.add(CommentWajueActivity.AdapterBean(commentTrendItem = header, commentTrendTitle = true))

            val arr = mList[0].questAnaRespon
            if (arr != null)
                for (i in arr.days.indices) {
                    if (i != 0) {
                        val lastP = i - 1
                        val data = arr.days[i]
                        // A day without a matching count gets no row.
                        if (arr.numbers.size > i) {
                            // Example: counts 4 then 5 give (5-4)/4*100 = 25; 3 then 2 give -33.3,
                            // shown as -33 after toInt; a previous count of 0 gives 0 instead of
                            // dividing.
                            val lt = arr.numbers[lastP].toFloat()
                            //与前一天相比的变化百分比
                            var fq = if (lt == 0.toFloat()) 0.toFloat() else (((arr.numbers[i] as Number).toFloat() - lt) / lt) * 100
                            // The count is truncated to a whole number before it is turned into
                            // the display string.
                            val questionRate = (arr.numbers[i] as Number).toFloat().toInt().toString()
                            header = CommentTrendItem(data, "", "", questionRate, -1, -1, fq.toInt(), true)
                            mList.add(CommentWajueActivity.AdapterBean(commentTrendItem = header))
                        }
                    }
                }
        }
        adapter.notifyDataSetChanged()
        // The table is complete, so paging is closed.
        adapter.loadMoreEnd()
    }

    companion object {
        /**
         * Opens this screen; problemCode preselects the problem class and defaults to "1".
         */
        fun start(ctx: Context, problemCode: String = "1") {
            ctx.startActivity<QuestionPaoxiActivity>("problemCode" to problemCode)
        }
    }

}
