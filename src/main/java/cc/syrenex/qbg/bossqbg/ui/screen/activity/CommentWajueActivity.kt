/*
 * Shows a comment-analysis screen as a single RecyclerView of AdapterBean rows. A comment-trend
 * chart row, a source-share pie row and a tab-bar row sit at positions 0, 1 and 2, and the rows
 * after them are swapped per tab. listener() wires up the filters: date range, sources, the
 * 'comment' or other type, shop and market. When webSiteList's response arrives while o2oWeb is
 * still empty, checkWeb selects every source and calls getData, which reloads rows 0 and 1 and
 * then the current tab's list. Each tab loader first drops the old bottom rows with
 * reMoveBottomListData, then appends new beans and notifies the adapter. ThisAdapter binds each
 * row by the view type AdapterBean.getItemType picks from whichever field is set, and tapped
 * comment images zoom into a full-screen ImageView that a tap or back press shrinks again.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.initCommentVIew
import cc.syrenex.qbg.bossqbg.extensions.initLineChartTreatData
import cc.syrenex.qbg.bossqbg.extensions.initTreatData
import cc.syrenex.qbg.bossqbg.extensions.setBarChartScale
import cc.syrenex.qbg.bossqbg.extensions.show
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.extensions.zhengfu
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithMarket
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaRespon
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.CommentRateBean
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.CommentRateResBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrendItem
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ImageClickListener
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.SourceThan
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.ui.screen.views.PieChartView
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.HuifuPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MyBarChart
import cc.syrenex.qbg.bossqbg.ui.view.ShopPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.SourcePopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.scrollToPos
import cc.syrenex.qbg.bossqbg.util.setVisible
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.webSiteImage
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.example.kotlin.zsj.kotlindemo.util.onScrollListener
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_comment_wajue.*
import java.util.ArrayList
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime
import unnamed.log

/**
 * 评论挖掘
 */
class CommentWajueActivity : MActivity() {

    override val layoutResId = R.layout.ac_comment_wajue

    /**
     * Assigned in iniView. listener() registers its click and load-more handlers on it, so that
     * code depends on iniView having already run; reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ThisAdapter

    /**
     * Rebuilds both ends of the range from simpDay with the DateTime startDay/endDay extensions.
     * The request values use these fields only while simpDay is empty, because startDay() and
     * endDay() otherwise send simpDay and an empty end date.
     */
    private fun resetDate() {
        startDay = startDay.startDay(simpDay)
        endDay = endDay.endDay(simpDay)
    }

    companion object {

        /**
         * Launches this screen with no extras through Anko's startActivity.
         */
        fun actionStart(ctx: Context) {
            ctx.startActivity<CommentWajueActivity>()
        }


        /**
         * Codes for row view types and tab state. Several names share a value:
         * COMMENT_ZOUSHI_TYPE, TYPE_COMMENT_ZHUANGSHI and SHIJJANGXU are all 11. A value therefore
         * means something only together with the field it is compared against, which is
         * itemViewType in ThisAdapter.convert or AdapterBean.checkMiddleTabType.
         */
        const val SORT_TYPE = 41

        const val COMMENT_ZOUSHI_TYPE = 11
        const val COMMENT_SOURCE_THAN_TYPE =  12
        const val COMMENT_DUIBI_TYPE =  13
        const val COMMENT_DETAIL_TITLE_TYPE =  15
        const val COMMENT_TYPE = 14

        const val COMMENTREPLAY_RATE_TYPE =17

        const val COMMENT_DETAIL_TYPE =  16

        const val QUESCT_ZOUSHI_TYPE = 1001
        const val QUESCT_SORT_TYPE = 1002
        const val QUESCT_SHOP_TYPE = 1003
        const val QUESCT_PROBLEM_SORT_TITLE_TYPE = 1004
        const val QUESCT_PROBLEM_SORT_TYPE = 1005

        const val TYPE_COMMENT_ZHUANGSHI = 11
        const val TYPE_COMMENT_SOURCE = 12
        const val TYPE_SHOP_LIST = 13
        const val TYPE_COMMENT_HUIFU = 14
        const val TYPE_COMMENT_TREND = 16
        const val TYPE_COMMENT_RATE = 17

        const val TYPE_WAJUE_QUEST = 1001
        const val TYPE_WAJUE_QUESTSHOP = 1002
        const val TYPE_WAJUE_QUESTSHOPITEM = 1003

        //问题排名相关
        const val TYPE_WAJUE_PROBLEMSOT = 1004
        const val TYPE_COMPLIANCE_CONSISTENCY = 1005

        /**
         * checkMiddleTabType values for tab 0, the shop ranking. compareComment sorts with desc =
         * true for every value except SHIJJANGASC (12), and countDesc/countAsc set 11 or 12.
         */
        const val SHIJJANGXU = 11
        const val SHIJJANGASC = 12

        /**
         * checkMiddleTabType values for tab 1, the comment list. commentTag turns 22 into tag 1,
         * 23 into -1 and anything else into 0. 24 passes the 21..24 range checks, but the content
         * filter itself is held in AdapterBean.hadContent.
         */
        const val JISHUTYPE_DEFUALT = 21
        const val JISHAOUTYPE_GOOD = 22 //好评
        const val JISHAOUTYPE_BAD = 23 //差评
        const val JISHAOUTYPE_HASCONTE = 24 //有内容

        /**
         * checkMiddleTabType values for tab 2, the per-day detail. The seeNum handler sets 31 and
         * shows raw counts; jiaozuori sets 32 and shows day-over-day percentages. convert marks
         * seeNum selected for 31 and jiaozuori for 32.
         */
        const val COMPLIANCE_TYPE_JIAOZUOR = 31
        const val COMPLIANCE_TYPE_SEENUM = 32


    }

    /**
     * Selected tab, 0 to 3. Tab 0 loads compareComment, tab 1 commentList, tab 2 builds local
     * detail rows and tab 3 calls reqReplyRate. getData picks its bottom-list loader from this
     * value, and load-more only pages when it is 1.
     */
    private var currentTab = 0

    /**
     * The running zoom-in or zoom-out AnimatorSet. Both zoom functions return early while it is
     * running, and each set's end listener sets it back to null.
     */
    private var mCurrentAnimator: Animator? = null



    /**
     * 'comment' is labelled O2O in the header; any other value is labelled 外卖. Most requests send
     * it as is, while reqReplyRate sends '1' for 'comment' and '2' otherwise.
     */
    internal var type = "comment"


    /**
     * Rating filter sent by commentList: 1, -1 or 0, as produced by commentTag or passed directly
     * by the tvAll/tvGood/tvBad buttons.
     */
    private var tag = 0

    /**
     * The default custom range runs from seven days ago to now. timeOkClick replaces it with the
     * picked dates, and resetDate rebuilds it from simpDay.
     */
    private var startDay: DateTime = DateTime.now().minusDays(7)
    private var endDay: DateTime = DateTime.now()

    /**
     * nameEn of each checked site other than the 全部O2O平台 entry. genTabSource rebuilds it, and
     * every data request sends it as source.
     */
    private var source = ArrayList<String>()

    /**
     * Current shop filter. An empty pid makes commentTrend label the shop button 全部门店, and pid is
     * sent with every data request.
     */
    internal var city = CityListItem()
    /**
     * Current market filter. Its marketId is sent with the city-list request and every data
     * request, and getCityList shows its marketName.
     */
    internal var market = MarketPopWindow.Market()

    /**
     * Next comment page to request. It is reset to 1 before a fresh list and incremented after
     * each successful commentList response, so load-more asks for the page after the last one
     * received.
     */
    var pageNo = 1

    /**
     * Backing list handed to ThisAdapter in iniView and mutated in place by every loader.
     * Positions 0, 1 and 2 are the trend, source-share and tab rows, and every later entry belongs
     * to the current tab's list.
     */
    private val adapterData: ArrayList<AdapterBean> = ArrayList()


    /**
     * Site lists from getWebSiteList and webSiteList. Both are cleared and refilled on each
     * response rather than merged.
     */
    internal val waimaiWeb = ArrayList<WebSite>()
    internal val o2oWeb = ArrayList<WebSite>()

    /**
     * Chart-style menu built in iniBarPop and opened from row 0's tvBarStrText. Its two entries
     * call adapter.showChart.
     */
    private lateinit var barStylePop: PopupWindow
    /**
     * Width and height given to each source icon's LayoutParams in genTabSource. Each icon's left
     * margin is minus half of this value.
     */
    private val sourceW by lazy { dp(25) }




    /**
     * Sets up the fixed top rows, the chart-style popup and the adapter. Code elsewhere indexes
     * adapterData[0], [1] and [2] directly, so these rows must be present before anything reads or
     * rebinds the list.
     */
    override fun iniView() {


        GlideUtil.loadCircle(mActivity, shopIcon(), findViewById(R.id.ivTopIcon))




        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        iniSwipeRefreshLayout(swipeRefreshLayout)

        // Three rows go in before the adapter is created, so the first bind shows them in this
        // order: comment trend (compareComment, type 11), source share (sourceThan, type 12), tab bar (tab, type 41).
        adapterData.add(AdapterBean(compareComment = CommentTrend()))
        adapterData.add(AdapterBean(sourceThan = ArrayList()))
        adapterData.add(AdapterBean(tab = true))

        // iniBarPop's click lambdas read adapter only when an entry is tapped, so the popup can be
        // built before adapter is assigned below.
        iniBarPop()



        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)

        // Images tapped inside a comment row reach imageClick, which runs the zoom animation for
        // that ImageView and URL.
        adapter = ThisAdapter(data = adapterData,  onItemChildClick = { v, url -> imageClick.OnImageClick(v, url) })
        // bindToRecyclerView is what lets the adapter reach row views through getViewByPosition,
        // which showChart relies on to restyle row 0.
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))


        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


    }





    /**
     * Created on first use. checkWeb calls setData on it, so the first webSiteList response
     * creates it if nothing has shown it yet.
     */
    private val sourcePopWindow: SourcePopWindow by lazy{ createSourcePopWindow(this) }

    /**
     * Request builders read cityPop.cityCode, so the first data request creates this popup.
     * getCityList later fills it with the shop list.
     */
    private val cityPop: ShopPopWindow by lazy{ createCityPop(this) }




    /**
     * Filled by getMarketList and shown from tvMarket.
     */
    private val marketPop: MarketPopWindow by lazy{ createMarketPop(this) }


    internal val typePop: BgPopWindow by lazy { createTypePop(this) }
    /**
     * Opened from a comment row's tvHuifu with that row's CommentBean.
     */
    private val huifuPop  by lazy { HuifuPopWindow(mActivity) }


    /**
     * Forwards image taps from comment rows to zoomImageFromThumb.
     */
    private val imageClick = object: ImageClickListener {
        override fun OnImageClick(imageView: ImageView, url: String) {
            zoomImageFromThumb(imageView, url)
        }
    }

    /**
     * Trend granularity sent as tag by commentTrend. The tvTopDay, tvTopWeek and tvTopMouth
     * buttons set it to '1', '7' or '30', and it is copied onto row 0 so convert can highlight the
     * matching button.
     */
    private var mTag:String = "1"



    /**
     * Last shop-ranking response. countAsc and countDesc re-sort it and rebuild the rows without
     * sending a new request.
     */
    private val compareCommentList = ArrayList<CompareCommentItem>()
    /**
     * Comment pages accumulated across load-more. It is cleared only when a page-1 response
     * arrives.
     */
    private val commentList = ArrayList<CommentBean>()
    //---------------------------------------------------------------- (was CommentWajueActivity.3.kt)
    //切换非标题行的昨日比率显示
    private fun turnRate(turn: Boolean) {
        // Rows without a commentTrendItem also get the flag, but ThisAdapter reads yeastierDayRate
        // only for type-16 rows. The detail header also carries a commentTrendItem, with time 日期,
        // and binds as type 16; skipping it keeps its column titles from being replaced by
        // percentages.
        adapterData.forEach {
            if (it.commentTrendItem?.time != "日期") {
                it.yeastierDayRate = turn
            }
        }
    }

    /**
     * Highlights one of the four tab views in the activity layout. The tab row inside the list is
     * updated separately, through AdapterBean.tabPos and notifyItemChanged.
     */
    private fun selectTab(pos: Int) {
        currentTab = pos
        findViewById<TextView>(R.id.tvMendianPaiming).isSelected = pos == 0
        findViewById<TextView>(R.id.tvCommentCount).isSelected = pos == 1
        findViewById<TextView>(R.id.tvCommentDetail).isSelected = pos == 2
        findViewById<TextView>(R.id.tvHuifulv).isSelected = pos == 3

    }

    /**
     * Maps a rating state to the tag the comment request expects. For example, JISHAOUTYPE_BAD
     * (23) gives -1, and 21 or 24 gives 0.
     */
    private fun commentTag(type: Int) = when (type) {
        JISHAOUTYPE_GOOD -> 1
        JISHAOUTYPE_BAD -> -1
        else -> 0
    }

    /**
     * 1 when the content filter is on. AdapterBean defaults hadContent to true, so a first list
     * request without a toggle sends content = 1.
     */
    private fun commentContent(data: AdapterBean) = if (data.hadContent) 1 else 0

    /**
     * Shared by the tab-1 buttons. It shows the spinner for a first page, marks tab 1 in both tab
     * bars and then requests. The default content is taken from data.hadContent at call time,
     * which is why the tvHave handler flips hadContent before calling.
     */
    private fun comment(data: AdapterBean, t: Int, content: Int = commentContent(data)) {
        if (pageNo == 1 && findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing.not()) {
            // The spinner is switched on inside post, so it runs from the view's message queue
            // after the current event has been handled.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).post {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            }
        }
        data.tabPos = 1
        selectTab(1)
        // Row 2 is the in-list tab bar; rebinding it applies the new tabPos and
        // checkMiddleTabType.
        adapter.notifyItemChanged(2)
        tag = t //需要最后设置tag
        commentList(content)
    }


    /**
     * Builds tab 2 from row 0's CommentTrend without any request. It removes the old bottom rows,
     * adds a header row, then adds one row per day from the second day on, holding that day's
     * three counts and their percentage change against the day before.
     */
    private fun checkCommentDetail(data: AdapterBean, position: Int) {
        data.tabPos = 2
        selectTab(2)
        adapter.notifyItemChanged(position)
        reMoveBottomListData()
        if (adapterData.size > 1) {
            val title = CommentTrendItem(
                "日期",
                "评论总量",
                "4~5星评论",
                "1~3星评论"
            )   //标题 加入list
            // Although flagged commentTrendTitle, this row also has a commentTrendItem, so
            // getItemType returns 16 for it and convert binds its header strings like a data row.
            adapterData.add(AdapterBean(commentTrendItem = title, commentTrendTitle = true))
            val d = adapterData[0].compareComment
            d?.let {
                val size = it.days.size
                for (i in 0 until size) {
                    val date = it.days[i]
                    // Day 0 has no previous day to compare against, so the rows start at index 1;
                    // a range of 7 days yields 6 rows.
                    if (i == 0) continue
                    val lastP = i - 1
                    // Exactly three series are expected, in header order: total, 4~5星 and 1~3星
                    // counts. Any other number of series adds no day rows, leaving only the
                    // header.
                    if (d.numbers.size != 3) continue
                    // A day is skipped when any series has no entry at index i, so a short series
                    // drops the later days instead of throwing IndexOutOfBoundsException.
                    if ((d.numbers[0] as List<*>).size <= i) continue
                    if ((d.numbers[1] as List<*>).size <= i) continue
                    if ((d.numbers[2] as List<*>).size <= i) continue
                    //compute rate
                    val lt = d.numbers[0][lastP]
                    // Percentage change from the previous day, with a zero base giving 0 instead
                    // of dividing by zero. For example, a previous value of 20 and today's 25 give
                    // (25 - 20) / 20 * 100 = 25, and today's 15 gives -25.
                    val rate1 = if (lt == 0f) 0f else (d.numbers[0][i].toFloat() - lt).div(
                        lt
                    ).times(100)
                    val lt2 = d.numbers[1][lastP]
                    val rate2 =
                        if (lt2 == 0f) 0f else (d.numbers[1][i].toFloat() - lt2).div(
                            lt2
                        )
                            .times(100)
                    val lt3 = d.numbers[2][lastP]
                    val rate3 =
                        if (lt3 == 0f) 0f else (d.numbers[2][i].toFloat() - lt3).div(
                            lt3
                        )
                            .times(100)

                    // Counts are shown as whole numbers through toFloat().toInt(). Rates are
                    // truncated toward zero, so a change from 3 to 4 (33.3%) stores 33.
                    val item = CommentTrendItem(
                        date,
                        d.numbers[0][i].toFloat().toInt().toString(),
                        d.numbers[1][i].toFloat().toInt().toString(),
                        d.numbers[2][i].toFloat().toInt().toString(),
                        rate1.toInt(),
                        rate2.toInt(),
                        rate3.toInt()
                    )
                    adapterData.add(AdapterBean(commentTrendItem = item))
                }
            }
        }
        // All detail rows are added at once, so load-more is ended before the whole list is
        // redrawn.
        adapter.loadMoreEnd()
        adapter.notifyDataSetChanged()
    }


    /**
     * Full refresh for the current filters: spinner on, page reset, then the trend and source
     * rows, then the current tab's list. Tab 2 has no request of its own; commentTrend(true)
     * rebuilds its rows from the new trend once that response arrives.
     */
    internal fun getData() {
        if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing.not())
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).run {
                post {
                    isRefreshing = true
                }
            }
        pageNo = 1
        commentTrend(currentTab == 2) //评论趋势
        sourceThan()
        when (currentTab) {
            0 -> compareComment()
            1 -> commentList()
            3 -> reqReplyRate()
        }
    }


    /**
     * Parses the response's data array as markets and passes it to marketPop.
     */
    private fun getMarketList() {
        request({
            apiService.getMarketList(BaseReq().init(it))
        }, {
            val u: ArrayList<MarketPopWindow.Market> =
                gson.fromJson(it["data"], object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
            marketPop.setData(u)
        })
    }


    /**
     * Shows the current market name, then requests the shops for market.marketId and passes
     * data.list to cityPop.
     */
    internal fun getCityList() {
        findViewById<TextView>(R.id.tvMarket).run {
            text = market.marketName.withMyArrow()
        }


        request({
            val d = BaseReqWithMarket()
            d.init(it)
            d.marketId = market.marketId
            apiService.GetCityList(d)
        }, {

            val first = it["data"].asJsonObject
            val second = first["list"]
            val t = object : TypeToken<ArrayList<CityList>>() {}.type
            val list: ArrayList<CityList> = gson.fromJson(second, t)
            cityPop.setData(list)
        })
    }

    /**
     * Replaces waimaiWeb wholesale with the response. Unlike webSiteList, it neither selects
     * sources nor triggers getData.
     */
    private fun getWebSiteList() {
        request({
          apiService.GetWaiMaiWebList(BaseReq().init(it))
        }, {
            val u: ArrayList<WebSite> = gson.fromJson(it["data"], object : TypeToken<ArrayList<WebSite>>() {}.type)
            waimaiWeb.clear()
            waimaiWeb.addAll(u)
        })
    }

    /**
     * pp records whether o2oWeb was empty before this response. Only in that case does checkWeb
     * select every site and start the first getData; a later response just replaces o2oWeb, with
     * no refetch.
     */
    private fun webSiteList() {
        request({
          apiService.webSiteList(BaseReq().init(it))
        }, {
            val u: ArrayList<WebSite> = gson.fromJson(it["data"], object : TypeToken<ArrayList<WebSite>>() {}.type)


            val pp = o2oWeb.isEmpty()

            o2oWeb.clear()
            o2oWeb.addAll(u)
            //初始化
            if (pp) {
                checkWeb(o2oWeb)
            }

        }, disMissRightNow = false, reqCacheType = 3)
    }



    /**
     * Marks every site checked, rebuilds source and its icons, gives the list to the source popup
     * and refetches. genTabSource runs before getData so the requests send the rebuilt source
     * list.
     */
    internal fun checkWeb(u: ArrayList<WebSite>) {
        u.forEach {
            it.check = true
        }
        genTabSource(u)
        sourcePopWindow.setData(u)

        getData()
    }

    //生成选中数据源的图标
    internal fun genTabSource(u: ArrayList<WebSite>) {
        // Clears both the icon row and source, then adds one circle icon per checked site, so the
        // icons and the sent sources always match.
        findViewById<LinearLayout>(R.id.llFrom).removeAllViews()
        source.clear()
        val size = u.size
        for (i in 0 until size) {
            // The aggregate 全部O2O平台 entry is never sent as a source nor drawn as an icon.
            if (u[i].nameZn == "全部O2O平台") continue
            if (u[i].check.not()) continue
            source.add(u[i].nameEn)
            val view = ImageView(mActivity)
            GlideUtil.loadCircle(mActivity, u[i].nameEn.webSiteImage(), view)
            val lp = LinearLayout.LayoutParams(sourceW, sourceW)
            // A negative left margin of half the icon size makes neighbouring icons overlap; a
            // size of 50 gives a left margin of -25.
            lp.leftMargin = -(sourceW / 2f).toInt()
            findViewById<LinearLayout>(R.id.llFrom).addView(view, lp)
        }
    }

    //---------------------------------------------------------------- (was CommentWajueActivity.4.kt)

    private fun compareComment() {

        // Loads tab 0, the shop ranking, for the current filters. The response's data.list
        // replaces compareCommentList and is sorted before its rows are appended after the fixed
        // rows.
        request({
            CompareCommentReqT().also { d ->
                d.init(it)
                d.day = startDay()
                d.endDate = endDay()
                d.type = type
                d.city = cityPop.cityCode
                d.pid = city.pid
                d.marketId = market.marketId
                d.source = source
            }.let { apiService.compareComment(it) }
        },
                {
                    val u = gson.fromJson<ArrayList<CompareCommentItem>>(it["data"].asJsonObject["list"], object : TypeToken<ArrayList<CompareCommentItem>>() {}.type)

                    compareCommentList.clear()
                    compareCommentList.addAll(u)
                    // The sort follows the tab row's state: desc = true unless checkMiddleTabType
                    // is 12. Sorting before the rows are built makes the new rows appear in that
                    // order.
                    ascOrDescCompareCommentList(adapterData[2].checkMiddleTabType != SHIJJANGASC)

                    reMoveBottomListData()

                    compareCommentList.forEach {
                        adapterData.add(AdapterBean(compareCommentItem = it))
                    }

                    adapter.loadMoreEnd()
                    adapter.notifyDataSetChanged()

                })

    }

    /**
     * Sorts compareCommentList in place with CompareCommentComparator built from desc. It does not
     * touch adapterData, so every caller rebuilds the rows afterwards.
     */
    private fun ascOrDescCompareCommentList(desc:Boolean){
        compareCommentList.sortWith(Comparator { o1, o2 ->
            CompareCommentComparator<CompareCommentItem>(desc).compare(o1, o2)
        })
    }

    /**
     * Removes every tab-list row: shop items, comments, trend rows (including the detail header,
     * which has a commentTrendItem) and reply-rate rows. Only the three fixed rows remain.
     * Removing through the iterator avoids ConcurrentModificationException. There is no notify
     * here; callers call notifyDataSetChanged after appending the new rows.
     */
    private fun reMoveBottomListData() {
        val i = adapterData.iterator()
        while (i.hasNext()) {
            val d = i.next()
            if (d.compareCommentItem != null) {
                i.remove()
                continue
            }


            if (d.comment != null) {
                i.remove()
                continue
            }

            if (d.commentTrendItem != null) {
                i.remove()
                continue
            }
            if (d.commentRateResBean != null) {
                i.remove()
                continue
            }


        }
    }

    /**
     * Refreshes the type, shop and time labels, then loads the trend for the current range and
     * mTag into row 0. With refresh = true (getData on tab 2), the detail rows are rebuilt inside
     * the callback, because checkCommentDetail reads the new adapterData[0].
     */
    private fun commentTrend(refresh: Boolean = false) {
        findViewById<TextView>(R.id.tvShopStyle).text = (if (this.type == "comment") "O2O".withMyArrow() else "外卖".withMyArrow())

        if (city.pid == "") {
            findViewById<TextView>(R.id.tvShop).text = "全部门店".withMyArrow()
        } else {
            findViewById<TextView>(R.id.tvShop).text = city.shopName.withMyArrow()
        }

        // With a preset (simpDay non-empty) the time button shows dayStr; a custom range shows
        // both formatted ends.
        val string = if (simpDay.isEmpty()) {
            "${startDay.toShowFormart()}~${endDay.toShowFormart()}".withMyArrow()
        } else {
            dayStr.withMyArrow()
        }
        findViewById<TextView>(R.id.tvTime).text = string

        request({
            CommentTrendReqq().also { d ->
                d.day = startDay()
                d.endDate = endDay()
                d.marketId = market.marketId
                d.init(it)
                d.tag = mTag
                d.type = type
                d.city = cityPop.cityCode
                d.pid = city.pid
                d.source = source
            }.let { apiService.commentTrend(it) }
        },
                {
                    val u = gson.fromJson<CommentTrend>(it["data"], object : TypeToken<CommentTrend>() {}.type)
                    // Row 0 is replaced with a new bean, so mTag must be copied onto it again for
                    // convert to highlight the right button.
                    adapterData[0] = AdapterBean(compareComment = u)

                    adapterData[0].mTag = mTag
                    adapter.notifyItemChanged(0)
                    if (refresh) {
                        checkCommentDetail(adapterData[2], 2)
                    }
                })
    }

    /**
     * Value sent as day: the formatted custom start when simpDay is empty, otherwise simpDay
     * itself.
     */
    private fun startDay(): String {
        return if (simpDay.isEmpty()) {
            startDay.toParamsFormart()
        } else {
            simpDay
        }
    }

    /**
     * Value sent as endDate: the formatted custom end, or an empty string when a preset in simpDay
     * defines the range.
     */
    private fun endDay(): String {
        return if (simpDay.isEmpty()) {
            endDay.toParamsFormart()
        } else {
            ""
        }
    }

    /**
     * Loads the per-source shares for the same filters into row 1; ThisAdapter.sourceThanSuccess
     * draws them in the pie view.
     */
    private fun sourceThan() {
        request({
            CommentTrendReqq().also { d ->
                d.day = startDay()
                d.endDate = endDay()
                d.marketId = market.marketId
                d.type = type
                d.city = cityPop.cityCode
                d.pid = city.pid
                d.init(it)
                d.source = source
            }.let { apiService.sourceThan(it) }
        }, {

            val dd = gson.fromJson<ArrayList<SourceThan>>(it["data"], object : TypeToken<ArrayList<SourceThan>>() {}.type)

            adapterData[1] = AdapterBean(sourceThan = dd)
            adapter.notifyItemChanged(1)
        })
    }


    /**
     * Loads one page of comments for tab 1. The default content is read from the tab row at call
     * time. After each page, all comment rows are rebuilt from the accumulated list, so earlier
     * pages stay. With totalPage 3, pages 1 and 2 end in loadMoreComplete, page 3 ends in
     * loadMoreEnd, and pageNo becomes 4.
     */
    private fun commentList(content:Int = commentContent(adapterData[2])) {
        request({
            CommentCommentReq().also { d ->
                d.day = startDay()
                d.endDate = endDay()
                d.type = type
                d.source = source
                d.city = cityPop.cityCode
                d.pageNo = pageNo
                d.pid = city.pid
                d.marketId = market.marketId
                d.tag = tag
                d.content = content
                d.init(it)
            }.let { apiService.commentList(it) }
        }, {

            val u = gson.fromJson<OTOCommentResponseData>(it["data"], object : TypeToken<OTOCommentResponseData>() {}.type)

            if (pageNo == 1) {
                commentList.clear()
            }

            commentList.addAll(u.list)

            reMoveBottomListData()

            commentList.forEach {
                adapterData.add(AdapterBean(comment = it))
            }

            if (pageNo >= u.totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
            pageNo++
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Loads tab 3's per-shop reply rates from data.listData. There is no paging, so load-more is
     * ended after each response.
     */
    private fun reqReplyRate() {
        request({
            ReplyRateReq().also { d ->
                d.init(it)
                d.day = startDay()
                d.endDate = endDay()
                d.type = if (type == "comment") "1" else "2"
                d.city = cityPop.cityCode
                d.pid = city.pid
                d.marketId = market.marketId
                d.source = source
            }.let {
                apiService.replyRate(it)
            }
        },
                {


                    val d = gson.fromJson<CommentRateResBean>(it["data"], object : TypeToken<CommentRateResBean>() {}.type)

                    reMoveBottomListData()

                    d.listData.forEach {
                        adapterData.add(AdapterBean(commentRateResBean = it))
                    }
                    adapter.loadMoreEnd()
                    adapter.notifyDataSetChanged()
                })
    }
    //---------------------------------------------------------------- listener(): MActivity declares it abstract and no part .3-.9 has it;
    // taken from CommentWajueActivity.2.kt (whose other members are a different version of this class), adapted to this version's names
    override fun listener() {
        // Pull-to-refresh reruns getData with the current filters.
        swipeRefreshLayout.setOnRefreshListener { getData() }

        // Loads the filter lists. webSiteList's first response leads to the first getData through
        // checkWeb.
        getMarketList()
        getCityList()
        webSiteList()
        getWebSiteList()

        // The custom dates picked in the dialog replace both ends before refetching.
        timeOkClick = { startDay, endDay ->
            this.startDay = startDay
            this.endDay = endDay
            getData()
        }
        // The preset ranges are rebuilt from simpDay before refetching.
        timeNearDayClick = { resetDate(); getData() }
        timeLastWeekClick = { resetDate(); getData() }

        timeLastMouthClick = { resetDate(); getData() }

        tvTime.setOnClickListener {
            // The dialog opens on the stored custom range.
            tDialog.setCheckDate(startDay, endDay)
            tDialog.show()
        }
        llFrom.setOnClickListener {
            sourcePopWindow.show(llFrom)
        }

        tvShopStyle.setOnClickListener {
            typePop.show(tvShopStyle)
        }
        tvShop.setOnClickListener {
            cityPop.show(tvShop)
        }
        tvMarket.setOnClickListener {
            marketPop.show(tvMarket)
        }

        // Child clicks can come from any row. The tab controls live in row 2, so item is then the
        // tab row's bean and holds the tab state in checkMiddleTabType, tabPos and hadContent.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapterData[position]
            when (view.id) {
                R.id.tvBarStrText -> {
                    barStylePop.show(view)
                }
                R.id.tvCommentCount -> {
                    // Entering tab 1 keeps a previous rating state in 21..24 and otherwise falls
                    // back to 21. Coming from tab 0 with 11 gives 21 and tag 0.
                    if (item.checkMiddleTabType > 24 || item.checkMiddleTabType < 21) item.checkMiddleTabType = 21
                    pageNo = 1
                    comment(item, commentTag(item.checkMiddleTabType))
                }
                R.id.tvCommentDetail -> {
                    // Entering tab 2 keeps a state in 31..34 and otherwise resets to 31.
                    if (item.checkMiddleTabType > 34 || item.checkMiddleTabType < 31) item.checkMiddleTabType = 31
                    checkCommentDetail(item, position)
                }
                // Reply button inside a comment row; the popup receives that row's CommentBean.
                R.id.tvHuifu -> huifuPop.show(item.comment, view)
                R.id.tvAll -> {
                    // The rating buttons reset paging and pass the tag directly (0, 1, -1). The
                    // stored checkMiddleTabType keeps the choice, so commentTag can restore it
                    // when tab 1 is entered again.
                    pageNo = 1
                    item.checkMiddleTabType = 21
                    comment(item, 0)
                }
                R.id.tvGood -> {
                    pageNo = 1
                    item.checkMiddleTabType = 22
                    comment(item, 1)
                }
                R.id.tvBad -> {
                    pageNo = 1
                    item.checkMiddleTabType = 23
                    comment(item, -1)
                }
                R.id.tvHave -> {
                    // Flips the content filter while keeping the current rating. comment's content
                    // default is evaluated after the flip, so the request carries the new value.
                    pageNo = 1
                    item.hadContent = !item.hadContent
                    comment(item, commentTag(item.checkMiddleTabType))
                }
                R.id.tvMendianPaiming -> {
                    // A value above 12 belongs to another tab and resets to 11; 11 or 12 is kept,
                    // so a chosen order survives tab switches.
                    if (item.checkMiddleTabType > 12 ) item.checkMiddleTabType = 11
                    item.tabPos = 0
                    selectTab(0)
                    adapter.notifyItemChanged(position)
                    compareComment()
                }
                R.id.countAsc -> {
                    // Re-sorts the cached ranking ascending and rebuilds its rows without a
                    // request.
                    item.checkMiddleTabType = 12
                    ascOrDescCompareCommentList(false)
                    reMoveBottomListData()
                    compareCommentList.forEach { adapterData.add(AdapterBean(compareCommentItem = it)) }
                    adapter.notifyDataSetChanged()
                }
                R.id.countDesc -> {
                    // Re-sorts the cached ranking with desc = true and rebuilds its rows without a
                    // request.
                    item.checkMiddleTabType = 11
                    ascOrDescCompareCommentList(true)
                    reMoveBottomListData()
                    compareCommentList.forEach { adapterData.add(AdapterBean(compareCommentItem = it)) }
                    adapter.notifyDataSetChanged()
                }
                R.id.tvHuifulv -> {
                    item.tabPos = 3
                    selectTab(3)
                    // 41 makes the tab row show its llSDdsag group and hide llShopCompareSort.
                    item.checkMiddleTabType = 41
                    adapter.notifyItemChanged(position)
                    reqReplyRate()
                }
                R.id.seeNum -> {
                    // seeNum and jiaozuori only change how the existing detail rows display,
                    // counts or day-over-day percentages, so there is no request. Every trend row
                    // changes, hence notifyDataSetChanged.
                    item.tabPos = 2
                    selectTab(2)
                    item.checkMiddleTabType = 31
                    turnRate(false)
                    adapter.notifyDataSetChanged()
                }
                R.id.jiaozuori -> {
                    item.tabPos = 2
                    selectTab(2)
                    item.checkMiddleTabType = 32
                    turnRate(true)
                    adapter.notifyDataSetChanged()
                }
                R.id.tvTopWeek -> {
                    // Changing granularity reloads row 0 only, since commentTrend is called with
                    // refresh left false.
                    mTag = "7"
                    commentTrend()
                }
                R.id.tvTopMouth -> {
                    mTag = "30"
                    commentTrend()
                }
                R.id.tvTopDay -> {
                    mTag = "1"
                    commentTrend()
                }
            }
        }

        // Only tab 1 pages. The other tab loaders call loadMoreEnd, and a trigger on them requests
        // nothing.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener
        { if (currentTab == 1) commentList() }, recyclerView)

        // The floating tab bar (activityLl) and the back-to-top button follow the scroll position.
        recyclerView.onScrollListener(CommentScrollListener(this))

        // The tab views in the activity layout repeat the in-list handlers but act on
        // adapterData[2] directly and rebind position 2.
        tvMendianPaiming.setOnClickListener {
            if (adapterData[2].checkMiddleTabType > 12 ) adapterData[2].checkMiddleTabType = 11
            adapterData[2].tabPos = 0
            selectTab(0)
            adapter.notifyItemChanged(2)
            compareComment()
        }

        // Like the in-list tvCommentCount, except it sets tag itself and calls commentList without
        // comment()'s spinner step.
        tvCommentCount.setOnClickListener {
            if (adapterData[2].checkMiddleTabType > 24 || adapterData[2].checkMiddleTabType < 21) adapterData[2].checkMiddleTabType = 21
            adapterData[2].tabPos = 1
            selectTab(1)
            adapter.notifyItemChanged(2)
            pageNo = 1
            tag = commentTag(adapterData[2].checkMiddleTabType)
            commentList()
        }

        tvCommentDetail.setOnClickListener {
            // Keeps a detail state in 31..34, otherwise resets it to 31, then rebuilds the detail
            // rows from row 0.
            if (adapterData[2].checkMiddleTabType > 34 || adapterData[2].checkMiddleTabType < 31) adapterData[2].checkMiddleTabType = 31
            checkCommentDetail(adapterData[2], 2)
        }

        tvHuifulv.setOnClickListener {
            adapterData[2].tabPos = 3
            selectTab(3)
            adapter.notifyItemChanged(2)
            reqReplyRate()
        }

        // A comment row opens the detail screen with its comment. A reply-rate row opens the
        // per-shop list with the stored range, city, shop, sources, market and type. Other rows
        // ignore taps.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapterData[position]
            if (item.comment != null) {
                startActivity<CommenDetailActivity>("comment" to item.comment!!.safe())
            } else if (item.commentRateResBean != null) {
                HuifulvCommentListActivity.start(
                        mActivity,
                        startDay.toParamsFormart(),
                        endDay.toParamsFormart(),
                        cityPop.cityCode,
                        item.commentRateResBean?.pid ?: "",
                        item.commentRateResBean?.shopName ?: "", source, market.marketId, type
                )
            }
        }

        // Scrolls the list back to its first row.
        ivBackToTop.setOnClickListener { recyclerView.scrollToPos(0) }
        ivBigImage.setOnClickListener { disMissBigImage() }
    }

    //---------------------------------------------------------------- (was CommentWajueActivity.5.kt)

    private lateinit var startBounds: Rect


    /**
     * Builds the chart-style menu. The tvZhuBar entry is labelled 折线图 and calls showChart(0), and
     * tvZhexianStar is labelled 柱状图 and calls showChart(1). showChart shows the bar chart only for
     * 1, so each label matches the chart it reveals. The height fits two items of pop_item_height.
     */
    @Suppress("DEPRECATION")
    private fun iniBarPop() {
        val barStyleView =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_bar_style, null)
            val tvBar = barStyleView.findViewById<TextView>(R.id.tvZhuBar)
            tvBar.text = "折线图"
            val tvZhexian = barStyleView.findViewById<TextView>(R.id.tvZhexianStar)
            tvZhexian.text = "柱状图"
        val mHeight =
            resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 2
        val mWeight = dp(90)
        barStylePop = PopupWindow(barStyleView, mWeight, mHeight, true)
        barStyleView.findViewById<TextView>(R.id.tvZhuBar).setOnClickListener {
            adapter.showChart(0)
            barStylePop.dismiss()
        }
        barStyleView.findViewById<TextView>(R.id.tvZhexianStar).setOnClickListener {
            adapter.showChart(1)
            barStylePop.dismiss()
        }
        barStylePop.setBackgroundDrawable(resources
            .getDrawable(R.drawable.list_item_selector))
        barStylePop.isOutsideTouchable = true
    }
    /**
     * Zooms a tapped thumbnail into ivBigImage. The thumbnail and content bounds are first made
     * relative to the content view. The backdrop then fades in while the image moves from the
     * thumbnail's position at scale 0 to the content bounds at scale 1 over 200 ms. startBounds is
     * kept so disMissBigImage can animate back to it.
     */
    private fun zoomImageFromThumb(thumbView: View, url:String) {
        // Ignore the request while an animation is still running.
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }
        val expandedImageView: ImageView = findViewById(R.id.ivBigImage)
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)

        // 这是一个更大的目标视图，我们将放大图片。
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // 计算起始和结束边界，并转换为相对于内容视图的坐标。
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        // Subtracting the content view's global offset puts both rectangles in one coordinate
        // space, which the X and Y animations below use.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale = 0f
        if (finalBounds.width() / finalBounds.height()
            > startBounds.width() / startBounds.height()
        ) {
            // With startScale 0, startWidth is 0 and deltaWidth is minus half the thumbnail width,
            // so startBounds shrinks to its centre line. A thumbnail spanning x = 100 to 300 gives
            // deltaWidth -100 and left = right = 200; the else branch does the same vertically.
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // 淡入背景，然后显示大图。
        val aniBack = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 0f, 1f)
        aniBack.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.VISIBLE
            }
        })
        aniBack.duration = 200
        aniBack.start()
        expandedImageView.visibility = View.VISIBLE

        // 以左上角为缩放中心。
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // 构造并运行动画，将图片从起始边界放大到全屏。
        val set = AnimatorSet()
        set
            .play(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.Y,
                    startBounds.top.toFloat(), finalBounds.top.toFloat()
                )
            )
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        // Clearing the field on end lets the next zoom or dismiss start.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mCurrentAnimator = null
            }

        })
        set.start()
        // Stored right after start, so a second tap within the 200 ms is ignored by the check at
        // the top.
        mCurrentAnimator = set
    }

    /**
     * Reverses the zoom. The image animates from its current values back to startBounds' top-left
     * at scale 0 while the backdrop fades out, and both views are hidden when done. It reads
     * startBounds from the last zoom and is reached only from ivBigImage's click and from
     * onBackPressed while the image is visible.
     */
    private fun disMissBigImage(){
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
            View.X, startBounds.left.toFloat()))
            .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.Y,
                startBounds.top.toFloat()))
            .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                View.SCALE_X,  0f))
            .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                View.SCALE_Y,  0f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.ivBigImage).visibility = View.GONE
                mCurrentAnimator = null
            }
        })
        val aniBack = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 1f,0f)
        aniBack.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.GONE
            }
        })
        aniBack.duration = 200
        aniBack.start()
        set.start()
        mCurrentAnimator = set
    }

    /**
     * Back closes an open big image instead of leaving the screen; otherwise the default back
     * handling runs.
     */
    override fun onBackPressed() {
        val bigImage = findViewById<ImageView>(R.id.ivBigImage)
        if (bigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        }else{
            super.onBackPressed()
        }
    }

    //---------------------------------------------------------------- (ThisAdapter: header from .5, convert from .6, members from .7)
    class ThisAdapter(data: ArrayList<AdapterBean>? = null, onItemChildClick: ((ImageView, String) -> Unit)? = null) :
        BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(data) {
        /**
         * Divisor for the progress-bar width of type-1003 rows, which is count / totalRate *
         * dp(100).
         */
        var totalRate = 100
        /**
         * Prefix shown before the count in type-1001 rows' tvTotalNum.
         */
        var questTitle = ""

        /**
         * Maps each view type to its layout. Types 41 and 1002 share item_sort_comment_tab and are
         * bound by near-identical branches in convert.
         */
        init {
            addItemType(11, R.layout.item_wajue_comment)
            addItemType(12, R.layout.item_ziyuanzhanbi)
            addItemType(13, R.layout.item_shop_compare)
            addItemType(14, R.layout.item_oto_talk)
            addItemType(41, R.layout.item_sort_comment_tab)
            addItemType(15, R.layout.ac_comment_wajue_comment_title)
            addItemType(16, R.layout.item_data_view)
            addItemType(17, R.layout.item_mendian_rate)
            addItemType(1002, R.layout.item_sort_comment_tab)
            addItemType(1001, R.layout.item_quest_top)
            addItemType(1003, R.layout.item_quest_shop)
            addItemType(1004, R.layout.item_problem_quest_title)
            addItemType(1005, R.layout.item_problem_quest)
        }

        /**
         * Shared picture layout params, created lazily so mContext is read at first bind rather
         * than when the adapter is constructed.
         */
        private val picLp by lazy {
            LinearLayout.LayoutParams(mContext.dp(60), LinearLayout.LayoutParams.MATCH_PARENT).apply { rightMargin = mContext.dp(10) }
        }

        /**
         * Receives a tapped comment picture and its URL; it starts as the constructor's
         * onItemChildClick.
         */
        var picClick: ((ImageView, String) -> Unit)? = onItemChildClick

        /**
         * Binds a row according to the type AdapterBean.getItemType chose. The ids passed to
         * addOnClickListener here are the ones the activity's child-click listener receives.
         */
        override fun convert(helper: BaseViewHolder, item: AdapterBean) {
            when (helper.itemViewType) {
                TYPE_COMMENT_ZHUANGSHI -> {
                    helper.getView<View>(R.id.titleLay).findViewById<TextView>(R.id.title).text = "评论量走势"
                    showComment(item.compareComment, helper)
                    helper.addOnClickListener(R.id.tvBarStrText)
                    // The day, week and month buttons follow the mTag that commentTrend copies
                    // onto row 0.
                    helper.getView<View>(R.id.tvTopDay).isSelected = item.mTag == "1"
                    helper.getView<View>(R.id.tvTopWeek).isSelected = item.mTag == "7"
                    helper.getView<View>(R.id.tvTopMouth).isSelected = item.mTag == "30"

                    helper.addOnClickListener(R.id.tvTopDay)
                    helper.addOnClickListener(R.id.tvTopWeek)
                    helper.addOnClickListener(R.id.tvTopMouth)
                }
                TYPE_COMMENT_SOURCE -> {
                    helper.getView<View>(R.id.titleLay).findViewById<TextView>(R.id.title).text = "各源占比"
                    sourceThanSuccess(item.sourceThan ?: ArrayList(), helper)
                }
                TYPE_SHOP_LIST -> {
                    shopCompare(item.compareCommentItem, helper)
                }
                TYPE_COMMENT_HUIFU -> {
                    // getItemType returns 14 only when comment is non-null, so the !! holds for
                    // rows of this type.
                    initCommentVIew(item.comment!!, helper, R.color.noHuifu, false, picLp, picClick)
                }

                TYPE_COMMENT_TREND -> {
                    // Also binds the detail header (time 日期), which turnRate keeps in count mode
                    // so its column titles stay visible.
                    helper.itemView.backgroundColor = Color.WHITE
                    if (item.yeastierDayRate) {
                        //yeastieday需要百分比
                        helper.setText(R.id.tvTitle1, item.commentTrendItem?.time)
                        // A rate of -1 is shown blank; any other rate is shown as zhengfu's text
                        // followed by %.
                        if (item.commentTrendItem?.totalCountRate == -1) {
                            helper.setText(R.id.tvTitle2, "")
                        } else {
                            helper.setText(R.id.tvTitle2, item.commentTrendItem?.totalCountRate.zhengfu() + "%")
                        }
                        if (item.commentTrendItem?.goodCountRate == -1) {
                            helper.setText(R.id.tvTitle3, "")
                        } else {
                            helper.setText(R.id.tvTitle3, item.commentTrendItem?.goodCountRate.zhengfu() + "%")
                        }
                        if (item.commentTrendItem?.badCountRate == -1) {
                            helper.setText(R.id.tvTitle4, "")
                        } else {
                            helper.setText(R.id.tvTitle4, item.commentTrendItem?.badCountRate.zhengfu() + "%")
                        }
                    } else {
                        helper.setText(R.id.tvTitle1, item.commentTrendItem?.time)
                        helper.setText(R.id.tvTitle2, item.commentTrendItem?.totalCommentCount)
                        helper.setText(R.id.tvTitle3, item.commentTrendItem?.goodCount)
                        helper.setText(R.id.tvTitle4, item.commentTrendItem?.badCount)
                    }
                }

                TYPE_COMMENT_RATE -> {
                    helper.itemView.backgroundColor = Color.WHITE
                    // tvRate receives the bean's count and tvZongliang its rate with a % suffix.
                    helper.setText(R.id.tvShopName, item.commentRateResBean?.shopName)
                    helper.setText(R.id.tvRate, item.commentRateResBean?.count)
                    helper.setText(R.id.tvZongliang, item.commentRateResBean?.rate + "%")
                    (helper.getView<View>(R.id.tvRate) as TextView).typeface = App.app.tf
                    (helper.getView<View>(R.id.tvZongliang) as TextView).typeface = App.app.tf

                }

                TYPE_WAJUE_QUEST -> {
                    helper.getView<View>(R.id.titleLay).findViewById<TextView>(R.id.title).text = "问题量走势"
                    // A missing commentCount shows an empty value after the label rather than
                    // "null".
                    helper.setText(R.id.topCommentCount, "总评论数:" + (item?.questAnaRespon?.commentCount ?: ""))
                    helper.setText(R.id.tvTotalNum, questTitle + item?.questAnaRespon?.count + "条")
                    quesZoushi(item?.questAnaRespon, helper)
                    helper.addOnClickListener(R.id.tvDay)
                    helper.addOnClickListener(R.id.tvWeek)
                    helper.addOnClickListener(R.id.tvMouth)

                    // Selection follows questAnaRespon.tag. Type 1001 is returned only when
                    // questAnaRespon is non-null, so the !! holds.
                    item!!.questAnaRespon!!.run {
                        helper.getView<View>(R.id.tvDay).isSelected = tag == "1"
                        helper.getView<View>(R.id.tvWeek).isSelected = tag == "7"
                        helper.getView<View>(R.id.tvMouth).isSelected = tag == "30"
                    }
                }
                //页签栏，41同时作为中间页签类型
                41 -> {
                    // tabPos picks the highlighted tab, and checkMiddleTabType picks the visible
                    // sub-controls: 11/12 the sort buttons, 21..24 the rating filters, 31/32 the
                    // detail modes, and 41 the llSDdsag group. llShopCompareSort shows for
                    // anything but 41.
                    helper.getView<View>(R.id.tvMendianPaiming).isSelected = item.tabPos == 0
                    helper.getView<View>(R.id.tvCommentCount).isSelected = item.tabPos == 1
                    helper.getView<View>(R.id.tvCommentDetail).isSelected = item.tabPos == 2
                    helper.getView<View>(R.id.tvHuifulv).isSelected = item.tabPos == 3

                    helper.getView<View>(R.id.llShopCompareSort).visibility = if (item.checkMiddleTabType != 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.llSDdsag).visibility = if (item.checkMiddleTabType == 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val isSHowSort = item.checkMiddleTabType == SHIJJANGXU || item.checkMiddleTabType == SHIJJANGASC
                    helper.getView<View>(R.id.countDesc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countAsc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countDesc).isSelected = item.checkMiddleTabType == SHIJJANGXU
                    helper.getView<View>(R.id.countAsc).isSelected = item.checkMiddleTabType == SHIJJANGASC
                    val isShowTitleCheck = item.checkMiddleTabType == JISHUTYPE_DEFUALT ||
                            item.checkMiddleTabType == JISHAOUTYPE_GOOD ||
                            item.checkMiddleTabType == JISHAOUTYPE_BAD ||
                            item.checkMiddleTabType == JISHAOUTYPE_HASCONTE

                    helper.getView<View>(R.id.tvAll).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvGood).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvBad).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvHave).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE

                    helper.getView<View>(R.id.tvAll).isSelected = item.checkMiddleTabType == JISHUTYPE_DEFUALT
                    helper.getView<View>(R.id.tvGood).isSelected = item.checkMiddleTabType == JISHAOUTYPE_GOOD
                    helper.getView<View>(R.id.tvBad).isSelected = item.checkMiddleTabType == JISHAOUTYPE_BAD
                    helper.getView<View>(R.id.tvHave).isSelected = item.hadContent


                    // Only the detail states 31 and 32 show the two detail-mode buttons.
                    val isHouFuLv = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR || item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM
                    helper.getView<View>(R.id.seeNum).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.jiaozuori).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.seeNum).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR
                    helper.getView<View>(R.id.jiaozuori).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM

                    helper.addOnClickListener(R.id.countAsc)
                    helper.addOnClickListener(R.id.countDesc)
                    helper.addOnClickListener(R.id.tvMendianPaiming)
                    helper.addOnClickListener(R.id.tvCommentCount)
                    helper.addOnClickListener(R.id.tvCommentDetail)
                    helper.addOnClickListener(R.id.tvHuifulv)

                    helper.addOnClickListener(R.id.tvAll)
                    helper.addOnClickListener(R.id.tvGood)
                    helper.addOnClickListener(R.id.tvBad)
                    helper.addOnClickListener(R.id.tvHave)

                    helper.addOnClickListener(R.id.seeNum)
                    helper.addOnClickListener(R.id.jiaozuori)

                }

                // Same tab row with relabelled texts. tvHave is always hidden here and gets no
                // click listener.
                TYPE_WAJUE_QUESTSHOP -> {
                    helper.getView<View>(R.id.tvMendianPaiming).isSelected = item.tabPos == 0
                    helper.getView<View>(R.id.tvCommentCount).isSelected = item.tabPos == 1
                    helper.getView<View>(R.id.tvCommentDetail).isSelected = item.tabPos == 2
                    helper.getView<View>(R.id.tvHuifulv).isSelected = item.tabPos == 3

                    helper.getView<View>(R.id.llShopCompareSort).visibility = if (item.checkMiddleTabType != 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.llSDdsag).visibility = if (item.checkMiddleTabType == 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val isSHowSort = item.checkMiddleTabType == SHIJJANGXU || item.checkMiddleTabType == SHIJJANGASC
                    helper.getView<View>(R.id.countDesc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countAsc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countDesc).isSelected = item.checkMiddleTabType == SHIJJANGXU
                    helper.getView<View>(R.id.countAsc).isSelected = item.checkMiddleTabType == SHIJJANGASC
                    val isShowTitleCheck = item.checkMiddleTabType == JISHUTYPE_DEFUALT ||
                            item.checkMiddleTabType == JISHAOUTYPE_GOOD ||
                            item.checkMiddleTabType == JISHAOUTYPE_BAD ||
                            item.checkMiddleTabType == JISHAOUTYPE_HASCONTE

                    helper.getView<View>(R.id.tvAll).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvGood).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvBad).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvHave).visibility = View.GONE

                    helper.getView<View>(R.id.tvAll).isSelected = item.checkMiddleTabType == JISHUTYPE_DEFUALT
                    helper.getView<View>(R.id.tvGood).isSelected = item.checkMiddleTabType == JISHAOUTYPE_GOOD
                    helper.getView<View>(R.id.tvBad).isSelected = item.checkMiddleTabType == JISHAOUTYPE_BAD
                    helper.getView<View>(R.id.tvHave).isSelected = item.hadContent


                    val isHouFuLv = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR || item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM
                    helper.getView<View>(R.id.seeNum).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.jiaozuori).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.seeNum).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR
                    helper.getView<View>(R.id.jiaozuori).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM

                    helper.addOnClickListener(R.id.countAsc)
                    helper.addOnClickListener(R.id.countDesc)
                    helper.addOnClickListener(R.id.tvMendianPaiming)
                    helper.addOnClickListener(R.id.tvCommentCount)
                    helper.addOnClickListener(R.id.tvCommentDetail)
                    helper.addOnClickListener(R.id.tvHuifulv)

                    helper.addOnClickListener(R.id.tvAll)
                    helper.addOnClickListener(R.id.tvGood)
                    helper.addOnClickListener(R.id.tvBad)

                    helper.addOnClickListener(R.id.seeNum)
                    helper.addOnClickListener(R.id.jiaozuori)


                    helper.setText(R.id.tvMendianPaiming, "门店维度")
                    helper.setText(R.id.tvCommentCount, "评论查看")
                    helper.setText(R.id.tvCommentDetail, "明细维度")
                    helper.setText(R.id.tvHuifulv, "问题排名")
                    helper.setText(R.id.countDesc, "按问题量倒序")
                    helper.setText(R.id.countAsc, "按问题量正序")

                }
                TYPE_WAJUE_QUESTSHOPITEM -> {
                    helper.setText(R.id.tvShopName, item.qusetShopItem!!.shopName)
                    helper.setText(R.id.tvShopCount, "总计：" + item.qusetShopItem!!.count)
                    helper.setText(R.id.tvGoodCount, "占比：" + item.qusetShopItem!!.rate + "%")
                    // Bar width is proportional to count. For example, count 25 with totalRate 100
                    // gives 0.25 of dp(100).
                    val w = (item!!.qusetShopItem!!.count.toFloat() / totalRate * helper.itemView.context.dp(100))
                    log("d.count=" + item.qusetShopItem!!.count + "----totalRate=" + totalRate + "------w=" + w + "----shopName=" + item.qusetShopItem!!.shopName)
                    helper.getView<View>(R.id.vProgress).layoutParams = RelativeLayout.LayoutParams(w.toInt(), -1)
                }
                // Problem-ranking row; the iv3 to iv5 icons are registered for child clicks.
                TYPE_WAJUE_PROBLEMSOT -> {
                    helper.setText(R.id.tvTitle1, item.problemSort!!.problemname)
                    helper.setText(R.id.tvTitle2, item.problemSort!!.count)
                    helper.setText(R.id.tvTitle3, item.problemSort!!.goodCount)
                    helper.setText(R.id.tvTitle4, item.problemSort!!.tijiRate)
                    helper.setText(R.id.tvTitle5, item.problemSort!!.goodRate)

                    helper.addOnClickListener(R.id.iv3)
                    helper.addOnClickListener(R.id.iv4)
                    helper.addOnClickListener(R.id.iv5)
                }

                // Same columns as the problem-ranking row, with % appended to the two rate columns
                // and no clickable icons.
                TYPE_COMPLIANCE_CONSISTENCY -> {
                    helper.setText(R.id.tvTitle1, item.problemSort!!.problemname)
                    helper.setText(R.id.tvTitle2, item.problemSort!!.count)
                    helper.setText(R.id.tvTitle3, item.problemSort!!.goodCount)
                    helper.setText(R.id.tvTitle4, item.problemSort!!.tijiRate + "%")
                    helper.setText(R.id.tvTitle5, item.problemSort!!.goodRate + "%")
                }

            }
        }




        /**
         * A null item shows 0 for both counts. The pie has a good slice then a bad slice; 30 good
         * and 10 bad give "总共40条" and a 3:1 pie.
         */
        private fun shopCompare(item: CompareCommentItem?, helper: BaseViewHolder) {
            helper
                .setText(R.id.tvShopName,item?.shopName)
                .setText(cc.syrenex.qbg.bossqbg.R.id.tvGoodCount,(item?.goodCount ?: 0).toString())
                .setText(cc.syrenex.qbg.bossqbg.R.id.tvBadCount,(item?.badCount ?: 0).toString())
                .apply {
                    val goodCount = item?.goodCount ?: 0
                    val badCount = item?.badCount ?: 0
                    setText(cc.syrenex.qbg.bossqbg.R.id.tvShopCount,"总共${goodCount + badCount}条")
                    val y = ArrayList<PieEntry>().apply {
                        add(PieEntry(goodCount.toFloat()))
                        add(PieEntry(badCount.toFloat()))
                    }
                    val set = PieDataSet(y, "").apply {
                        setDrawValues(false)
                        // qualified so the data set's own getColor(index) is not picked
                        colors = mutableListOf(
                            cc.syrenex.qbg.bossqbg.extensions.getColor(cc.syrenex.qbg.bossqbg.R.color.mainGreen),
                            cc.syrenex.qbg.bossqbg.extensions.getColor(cc.syrenex.qbg.bossqbg.R.color.noHuifu)
                        )
                    }
                    val data = PieData(set).apply {
                        setValueTextSize(10f)
                    }
                    getView<PieChart>(R.id.pieChart).apply {
                        holeRadius = 70f
                        init()
                        this.data = data
                    }
                }
        }

        /**
         * Restyles row 0 through the bound RecyclerView and changes nothing when row 0 is not laid
         * out, since getViewByPosition then returns null. t == 1 shows the bar chart and hides the
         * line chart, its start and end labels and the day/week/month buttons; any other t
         * reverses that.
         */
        fun showChart(t: Int) {
            getViewByPosition(0, R.id.tvBarStrText)?.run { (this as TextView).text = if (t == 1) "柱状图".withMyArrow() else "折线图".withMyArrow() }
            getViewByPosition(0, R.id.barChart)?.run { setVisible(this, t == 1) }
            getViewByPosition(0, R.id.lineChart)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, R.id.tvStart)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, R.id.tvEnd)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, cc.syrenex.qbg.bossqbg.R.id.tvTopDay)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, cc.syrenex.qbg.bossqbg.R.id.tvTopWeek)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, cc.syrenex.qbg.bossqbg.R.id.tvTopMouth)?.run { setVisible(this, t != 1) }
        }

        /**
         * Sets the totals, start and end labels and axis formatters even when there is no data.
         * The charts receive data only when the first series is non-empty. The bar x-axis maps an
         * index to a day, so 2.0 shows days[2] and an out-of-range index shows "".
         */
        private fun showComment(commentTrend: CommentTrend?, helper: BaseViewHolder) {
            commentTrend ?: return
            helper.getView<TextView>(R.id.tvTotalNum).text = "共${commentTrend.totalNum}条评论"
            helper.getView<TextView>(R.id.tvBadNum).text = "${commentTrend.badNum}"
            helper.getView<TextView>(R.id.tvGoodNum).text = "${commentTrend.goodNum}"
            val barChart = helper.getView<MyBarChart>(R.id.barChart)
            barChart.init()
            val lineChart = helper.getView<LineChart>(R.id.lineChart)
            lineChart.init()
            val tvStart = helper.getView<TextView>(R.id.tvStart)
            val tvEnd = helper.getView<TextView>(R.id.tvEnd)
            barChart.xAxis.apply {
                valueFormatter = IAxisValueFormatter { value, _ -> commentTrend.days.getOrElse(value.toInt()) { "" } }
            }
            // The first and last day are shown only when there are at least two days; otherwise
            // the labels keep whatever they held.
            if (commentTrend.days.size > 1) {
                tvStart.text = commentTrend.days[0]
                tvEnd.text = commentTrend.days[commentTrend.days.size - 1]
            }

            lineChart.xAxis.apply {
                valueFormatter = IAxisValueFormatter { _, _ -> "" }
            }

            if (commentTrend.numbers.isEmpty() || commentTrend.numbers[0].isEmpty()) return

            barChart.data = initTreatData(commentTrend)
            lineChart.data = initLineChartTreatData(commentTrend)
            lineChart.animateX(200)
            // The bar chart's scale follows the number of points in the first series.
            setBarChartScale(barChart, commentTrend.numbers[0].size)

        }

        /**
         * Passes the source shares to the pie view; a null list has already been replaced by an
         * empty one in convert.
         */
        private fun sourceThanSuccess(data: ArrayList<SourceThan>, helper: BaseViewHolder) = helper.getView<PieChartView>(cc.syrenex.qbg.bossqbg.R.id.pieChartView).setData(data, false)

        /**
         * Line-chart counterpart of showComment for type-1001 rows, with the same first and last
         * day labelling and early return.
         */
        private fun quesZoushi(questAnaRespon: QuestAnaRespon?, helper: BaseViewHolder) {
            questAnaRespon?: return
            val lineChart = helper.getView<LineChart>(R.id.lineChart)
            lineChart.init()
            val tvStart = helper.getView<TextView>(R.id.tvStart)
            val tvEnd = helper.getView<TextView>(R.id.tvEnd)
            if (questAnaRespon.days.size > 1) {
                tvStart.text = questAnaRespon.days[0]
                tvEnd.text = questAnaRespon.days[questAnaRespon.days.size - 1]
            }

            lineChart.xAxis.apply {
                valueFormatter = IAxisValueFormatter { _, _ -> "" }
            }
            if (questAnaRespon.numbers.isEmpty() || questAnaRespon.numbers.isEmpty()) return
            lineChart.data = initLineChartTreatData(questAnaRespon)
            lineChart.animateX(200)
        }

    }
    //------------------------------adapter结束
    //---------------------------------------------------------------- (was CommentWajueActivity.9.kt / .8.kt)

    data class ProblemSortItem(var problemname: String = "", var count: String = "", var goodCount: String = "", var tijiRate: String = "", var goodRate: String = "", var title :Boolean = false)
    /**
     * count is an Int so ThisAdapter can scale the progress width from it.
     */
    data class QusetShopItem(var shopName: String = "",var count: Int = 0, var rate: String = "", var pid: String = "")

                /**
                 * One list row, whose kind depends on which field is set. The tab row also holds
                 * the tab state (checkMiddleTabType, hadContent, tabPos), row 0 holds mTag, and
                 * trend rows hold yeastierDayRate.
                 */
                data class AdapterBean(

        var compareComment: CommentTrend? = null,
        var sourceThan: ArrayList<SourceThan>? = null,
        var compareCommentItem: CompareCommentItem? = null,
        var checkMiddleTabType: Int = 11,
        var hadContent: Boolean = true,
        var tabPos: Int = 0,
        var mTag: String = "1",
        var tab: Boolean = false,
        var comment: CommentBean? = null,
        var commentTrendItem: CommentTrendItem? = null,
        var commentTrendTitle: Boolean = false,
        var yeastierDayRate: Boolean = false,
        var commentRateResBean: CommentRateBean? = null,
        var questAnaRespon: QuestAnaRespon? = null,
        var qusetShopItem: QusetShopItem? = null,
        var questTab: Boolean = false,
        var problemSort: ProblemSortItem? = null
    ) :
        MultiItemEntity {

        // The first set field decides the view type; 9 when none is set
        override fun getItemType(): Int {
            // The checks run in this order, so a bean with several fields set takes the earliest
            // one. The detail header has both commentTrendItem and commentTrendTitle and resolves
            // to 16, while AdapterBean(tab = true) resolves to 41.
            return when {
                compareComment != null -> 11
                sourceThan != null -> 12
                compareCommentItem != null -> 13
                comment != null -> 14
                tab -> 41
                commentTrendItem != null -> 16
                commentTrendTitle -> 15
                commentRateResBean != null -> 17
                questTab -> 1002
                questAnaRespon != null -> 1001
                qusetShopItem != null -> 1003
                else -> problemSort?.let {
                    when (it.title) {
                        true -> 1004
                        else -> 1005
                    }
                } ?: 9
            }
        }
    }

}
