/*
 * Runs a comment-analysis screen as one RecyclerView. viewCreated adds four fixed rows, and
 * ThisAdapter binds each row by its position. Filter pop-ups and a date dialog set the query
 * state: startDay, endDay, source, type and market. Date changes and swipe-refresh call getData,
 * which reads adapterData[2].tabPos to pick one of four requests. The row at index 2 holds the tab
 * and sub-tab state, which the header tab views and the in-row child views both change. selectTab
 * stores currentTab and trims the rows below the fixed ones, and load-more pages only while
 * currentTab is 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.show
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.CommentRateBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.scrollToPos
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.onScrollListener
import com.github.mikephil.charting.charts.LineChart
import kotlinx.android.synthetic.main.act_comment_wajue.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

/**
 *  评论挖掘
 */
class CommentWajueActivity : MActivity() {
    companion object {

        /**
         * Starts this screen with no extras, using Anko's startActivity on any Context.
         */
        fun actionStart(ctx: Context) {
            ctx.startActivity<CommentWajueActivity>()
        }
    }

    override val mRes: Int get() = R.layout.act_comment_wajue
    /**
     * Created in init, and listener attaches listeners to it, so init has to run before listener
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ThisAdapter

    /**
     * Last value passed to selectTab, starting at 0. Only the load-more listener reads it, so
     * paging fetches more only while tab 1 (the comment list) is active.
     */
    private var currentTab = 0

    override fun parseArguments(savedInstanceState: Bundle?) {
    }

    /**
     * Builds the adapter on adapterData, the same list that the click handlers mutate, which is
     * why each mutation is followed by a notify call.
     */
    override fun init() {
        recyclerView.isLayoutFrozen = false
        adapter = ThisAdapter(adapterData)
        recyclerView.layoutManager = LinearLayoutManager(this)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        tvTime.text = getToday()
        // The empty view shows when adapterData has no rows, and the footer stays below the rows.
        adapter.setEmptyView(R.layout.activity_list_empty, recyclerView)
        adapter.addFooterView(getFooterView(R.layout.common_footer_view, recyclerView))
        recyclerView.adapter = adapter
    }

    override fun listener() {
        swipeRefreshLayout.setOnRefreshListener { getData() }

        // Loads the option lists for the market, city, source and type pickers before the user can
        // open them.
        getMarketList()
        getCityList()
        webSiteList()
        getWebSiteList()

        // A custom range from the date dialog replaces both ends, then refetches with the current
        // tab.
        setTimeOkClick { startDay, endDay ->
            this.startDay = startDay
            this.endDay = endDay
            getData()
        }
        // The preset ranges set their span ending now before refetching.
        setTimeNearDayClick { resetDate(); getData() }
        // resetDate sets endDay to now, then startDay moves one week back. If now is the 10th at
        // 14:00, the range is the 3rd at 14:00 to the 10th at 14:00.
        setTimeLastWeekClick { resetDate(); startDay = endDay.plusWeeks(-1); getData() }

        // Joda-Time clamps the day of month: if endDay is 31 March, plusMonths(-1) gives the last
        // day of February.
        setTimeLastMouthClick { resetDate(); startDay = endDay.plusMonths(-1); getData() }

        tvTime.setOnClickListener {
            // The dialog opens with the current range already selected.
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

        // The position indexes adapterData directly, so item is the row whose child view was
        // tapped.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapterData[position]
            when (view.id) {
                R.id.tvBarStrText -> {
                    barStylePop.show(view)
                }
                R.id.tvCommentCount -> {
                    // checkMiddleTabType groups sub-tabs by tens: 11–12 rank sort, 21–24 comment
                    // filter, 31–34 detail, 41 reply rate. Any value outside 21–24 resets to 21.
                    // For example, 32 becomes 21.
                    if (item.checkMiddleTabType > 24 || item.checkMiddleTabType < 21) item.checkMiddleTabType = 21
                    comment(item, 0)
                }
                R.id.tvCommentDetail -> {
                    if (item.checkMiddleTabType > 34 || item.checkMiddleTabType < 31) item.checkMiddleTabType = 31
                    checkCommentDetail(item, position)
                }
                // Shows the reply pop-up for this row's comment, which may be null on rows that
                // carry no comment.
                R.id.tvHuifu -> huifuPop.show(item.comment, view)
                R.id.tvAll -> {
                    // Each filter resets paging to page 1 first, so the new filter starts from its
                    // first page. The second argument is 0 for all, 1 for good and -1 for bad.
                    setPageNo(1)
                    item.checkMiddleTabType = 21
                    comment(item, 0)
                }
                R.id.tvGood -> {
                    setPageNo(1)
                    item.checkMiddleTabType = 22
                    comment(item, 1)
                }
                R.id.tvBad -> {
                    setPageNo(1)
                    item.checkMiddleTabType = 23
                    comment(item, -1)
                }
                R.id.tvHave -> {
                    setPageNo(1)
                    // Toggles the with-content-only flag and refetches, passing a third argument
                    // of 0.
                    item.hadContent = !item.hadContent
                    comment(item, 0, 0)
                }
                R.id.tvMendianPaiming -> {
                    // Only values above 12 reset to 11. For example, 21 becomes 11, while 11 and
                    // 12 keep their value.
                    if (item.checkMiddleTabType > 12 ) item.checkMiddleTabType = 11
                    item.tabPos = 0
                    selectTab(0)
                    adapter.notifyItemChanged(position)
                    compareComment()
                }
                // Sorts the ranking list ascending (false) and drops the rows below the fixed
                // ones. It then appends one row per ranking entry, and a full refresh follows
                // because the row count changed.
                R.id.countAsc -> {
                    item.checkMiddleTabType = 12
                    ascOrDescCompareCommentList(false)
                    reMoveBottomListData()
                    compareCommentList.forEach { adapterData.add(AdapterBean(compareComment = it)) }
                    adapter.notifyDataSetChanged()
                }
                // Same as countAsc, but sorted descending (true), with sub-tab 11.
                R.id.countDesc -> {
                    item.checkMiddleTabType = 11
                    ascOrDescCompareCommentList(true)
                    reMoveBottomListData()
                    compareCommentList.forEach { adapterData.add(AdapterBean(compareComment = it)) }
                    adapter.notifyDataSetChanged()
                }
                R.id.tvHuifulv -> {
                    item.tabPos = 3
                    selectTab(3)
                    item.checkMiddleTabType = 41
                    adapter.notifyItemChanged(position)
                    reqReplyRate()
                }
                // Sub-tab 31 calls turnRate(false) and 32 calls turnRate(true), the same mapping
                // getData uses for tab 2.
                R.id.seeNum -> {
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
                // mTag holds the trend span in days as a string: "7" for a week, "30" for a month
                // and "1" for a day. commentTrend reads it.
                R.id.tvTopWeek -> {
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

        // Load-more fires only on the comment-list tab. On the other tabs nothing is requested.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener
        { if (currentTab == 1) commentList() }, recyclerView)

        // The back-to-top button is hidden only while the first row (index 0) is the first one
        // visible.
        recyclerView.onScrollListener {
            onScrolled { _, _, _ ->
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val index = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    ivBackToTop.visibility = if (index == 0) View.GONE else View.VISIBLE
                }
            }
        }

        // These header views outside the list act on adapterData[2], the row getData reads tabPos
        // from. Index 2 exists only after viewCreated has added its four rows.
        tvMendianPaiming.setOnClickListener {
            if (adapterData[2].checkMiddleTabType > 12 ) adapterData[2].checkMiddleTabType = 11
            adapterData[2].tabPos = 0
            selectTab(0)
            adapter.notifyItemChanged(2)
            compareComment()
        }

        tvCommentCount.setOnClickListener {
            // Same range clamp as the in-row tvCommentCount handler, but this one also switches to
            // tab 1 and loads the comment list.
            if (adapterData[2].checkMiddleTabType > 24 || adapterData[2].checkMiddleTabType < 21) adapterData[2].checkMiddleTabType = 21
            adapterData[2].tabPos = 1
            selectTab(1)
            adapter.notifyItemChanged(2)
            commentList()
        }

        // The detail sub-tab is clamped to 31–34 before the detail is checked for row 2.
        tvCommentDetail.setOnClickListener {
            if (adapterData[2].checkMiddleTabType > 34 || adapterData[2].checkMiddleTabType < 31) adapterData[2].checkMiddleTabType = 31
            checkCommentDetail(adapterData[2], 2)
        }

        // Sets tabPos to 3 before selectTab, so selectTab takes its reply-rate branch and keeps
        // the fixed rows.
        tvHuifulv.setOnClickListener {
            adapterData[2].tabPos = 3
            selectTab(3)
            adapter.notifyItemChanged(2)
            reqReplyRate()
        }

        // Comment rows open the comment detail, and reply-rate rows open that shop's comment list
        // with the current filters. A missing pid or shopName is sent as "". Rows with neither do
        // nothing.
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

        ivBackToTop.setOnClickListener { recyclerView.scrollToPos(0) }
        ivBigImage.setOnClickListener { disMissBigImage() }
    }


    /**
     * Filter values sent with reply-rate requests. Both stay null until a picker assigns them.
     */
    private var type: String? = null
    private lateinit var startDay: DateTime
    private lateinit var endDay: DateTime
    private var source: ArrayList<String>? = null

    /**
     * Read when a reply-rate row is tapped, so it must be assigned before then or access throws.
     */
    lateinit var market: MarketPopWindow.Market


    /**
     * The first four entries are the fixed rows from viewCreated. The tab handlers append and
     * remove list rows after them.
     */
    private val adapterData = ArrayList<AdapterBean>()
    /**
     * Feeds the ranking chart and the ranking rows. ascOrDescCompareCommentList reorders it in
     * place before the rows are rebuilt.
     */
    private val compareCommentList = ArrayList<CompareCommentItem>()

    private var mTag: String? = null

    /**
     * One class serves every row kind, and which fields are read depends on the row.
     * checkMiddleTabType starts at 21, the all-comments filter.
     */
    data class AdapterBean(var comment: CommentBean? = null,
                           var commentResBean: CommentResBean? = null,
                           var compareComment: CompareCommentItem? = null,
                           var tabPos: Int = 0,
                           var hadContent: Boolean = false,
                           var checkMiddleTabType: Int = 21,
                           var compareCommentSelectPos: Int? = 0,
                           var isTurn: Boolean = false,
                           var turnRateInfo: TurnRateInfo? = null,
                           var turnRateList: ArrayList<TurnRateListItem> = ArrayList(),
                           var turnrateFirst: Boolean = true/*(现交、现制)*/,
                           var turnRateFirst: Boolean = true/*(现交、带走)*/,
                           var commentRateResBean: CommentRateBean? = null
    )

    /**
     * Created on the first bind of position 1, so its footer view is added only once. Later binds
     * only refresh its data.
     */
    var mAdapterBean: AdapterBean? = null

    inner class ThisAdapter(data: MutableList<AdapterBean>?)
        : BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(data) {

        /**
         * Inflates the layout for each view type. Any unknown type falls back to the change-rate
         * layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                AdapterBean.COMMENT_TAB -> BaseViewHolder(parent.inflate(R.layout.item_comment_tab))
                AdapterBean.COMMENT_LIST -> BaseViewHolder(parent.inflate(R.layout.item_activity_comment_data_list))
                AdapterBean.COMMENT_DETAIL -> BaseViewHolder(parent.inflate(R.layout.item_comment_wajue_detail))
                AdapterBean.COMPARE_COMMENT -> BaseViewHolder(parent.inflate(R.layout.item_comment_wajue_ranking))
                AdapterBean.TURN_RATE -> BaseViewHolder(parent.inflate(R.layout.item_comment_wajue_change_rate))
                AdapterBean.RATE_TOP_10 -> BaseViewHolder(parent.inflate(R.layout.item_comment_huifu_top_10))
                else -> BaseViewHolder(parent.inflate(R.layout.item_comment_wajue_change_rate))

            }
        }

        /**
         * Registers the same type-to-layout pairs that onCreateViewHolder uses.
         */
        init {
            addItemType(AdapterBean.RATE_TOP_10, R.layout.item_comment_huifu_top_10)
            addItemType(AdapterBean.COMMENT_LIST, R.layout.item_activity_comment_data_list)
            addItemType(AdapterBean.COMMENT_TAB, R.layout.item_comment_tab)
            addItemType(AdapterBean.COMMENT_DETAIL, R.layout.item_comment_wajue_detail)
            addItemType(AdapterBean.COMPARE_COMMENT, R.layout.item_comment_wajue_ranking)
            addItemType(AdapterBean.TURN_RATE, R.layout.item_comment_wajue_change_rate)
        }

        /**
         * Binding switches on layout position, not item type, so each fixed row depends on its
         * index in adapterData. Rows at index 4 and above get no binding here.
         */
        override fun convert(helper: BaseViewHolder, item: AdapterBean) {

            when (helper.layoutPosition) {
                0 -> {
                    // The chart is looked up on the activity, not in the holder. Tapping week,
                    // month or day sets mTag and reloads the trend.
                    activity?.findViewById<LineChart>(R.id.lineChart)?.let {
                        setLineChart(it, activity as Context)
                    }
                    helper.addOnClickListener(R.id.tvTopWeek)
                    helper.addOnClickListener(R.id.tvTopMouth)
                    helper.addOnClickListener(R.id.tvTopDay)
                }
                1 -> {
                    // The list is rebuilt from mCommentList on every bind, so repeated binds don't
                    // pile up duplicate entries.
                    item.commentItemList.clear()
                    mCommentList.forEach { item.commentItemList.add(ItemCommentViewType(viewCommentList = it)) }

                    if (mAdapterBean == null) {
                        mAdapterBean = AdapterBean(commentResBean = mCommentResBean)
                        adapter.addFooterView(mAdapterBean!!.commentResBean!!.inflateFooterView())
                    }
                    mAdapterBean!!.commentResBean!!.refreshData()
                }
                2 -> {
                    // Falls back to the label "现交" when turnRateInfo is null.
                    helper.setText(R.id.tvTurnStrText, item.turnRateInfo?.buynumname ?: "现交")
                    helper.setText(R.id.tvZheknum, item.turnRateInfo?.category)
                    helper.addOnClickListener(R.id.tvZheknum)
                    helper.setText(R.id.tvTimes, item.turnRateInfo?.moredays)
                    helper.addOnClickListener(R.id.tvTimes)
                    helper.setText(R.id.tvBarStrText, item.turnRateInfo?.buynum ?: "")
                    helper.addOnClickListener(R.id.tvBarStrText)
                    helper.setText(R.id.tvTurnRate, item.turnRateInfo?.tab)
                    helper.addOnClickListener(R.id.tvTurnRate)
                    helper.addOnClickListener(R.id.tvZhek)
                    helper.addOnClickListener(R.id.tvByNum)
                    helper.addOnClickListener(R.id.tvByDay)
                    if (item.isTurn)
                        // isTurn picks the label: multiCommentNum when true, otherwise
                        // turnRateNum. turnRateInfo may still be null here.
                        helper.getView<TextView>(R.id.tvTabName).text = item.turnRateInfo?.multiCommentNum
                    else
                        helper.getView<TextView>(R.id.tvTabName).text = item.turnRateInfo?.turnRateNum

                    // Each bind sets a new list adapter over this row's turnRateList. Tapping an
                    // entry opens that entry's pictures.
                    val view = helper.getView<ExpandListView>(R.id.expandListView)
                    view.adapter = TurnRateListAdapter(item.turnRateList)
                    view.setOnItemClickListener { _, _, position, _ ->
                        ShowPictureActivity.start(mActivity, item.turnRateList[position].pictureList)
                    }

                    // By-number mode highlights the tab that matches buynumname. Any other mode
                    // highlights by-day.
                    if (item.turnRateInfo?.isByNum() == true) {
                        when (item.turnRateInfo?.buynumname ) {
                            "现交","现交带走" -> helper.getView<TextView>(R.id.tvByNum).select(true)
                            "现制" -> helper.getView<TextView>(R.id.tvZheknum).select(true)
                        }
                    } else {
                        helper.getView<TextView>(R.id.tvByDay).select(true)
                    }
                    if (item.isTurn) {
                        helper.getView<TextView>(R.id.tvTurnRate).select(true)
                    } else {
                        if (item.turnRateInfo?.isTakeout() == true) {
                            helper.getView<TextView>(R.id.tvZhek).select(true)
                        } else {
                            helper.getView<TextView>(R.id.tvTabName).select(true)
                        }
                    }
                }
                3 -> {
                    helper.addOnClickListener(R.id.countAsc)
                    helper.addOnClickListener(R.id.countDesc)
                    TopMinLineChartUtil.setLineChart(
                            mActivity, helper.getView(R.id.lineChart),
                            compareCommentList)

                    // The selection listener is bound to this row's item, so a pick acts on this
                    // row's state. setSelection(0, false) moves to the first option without
                    // animation.
                    val spinner = helper.getView<Spinner>(R.id.spinner)
                    spinner.adapter = ArrayAdapter(mActivity, R.layout.spinner_item, item.compareCommentSelectList)
                    spinner.onItemSelectedListener = AnkoInternals.addTo(spinner, CommentWajueActivityListener1(this, item)) as AdapterView.OnItemSelectedListener

                    spinner.setSelection(0, false)
                    spinner.adapter = ArrayAdapter(mActivity, R.layout.spinner_item, item.compareCommentSelectList)
                }
            }
        }

    }

    /**
     * Sets a one-day span ending now. The two now() calls are separate, so the ends can differ by
     * a few milliseconds beyond one day.
     */
    private fun resetDate() {
        startDay = DateTime.now().plusDays(-1)
        endDay = DateTime.now()
    }

    /**
     * Adds the four fixed rows with tabPos 0 to 3. The handlers later overwrite row 2's tabPos to
     * mark the current tab.
     */
    override fun viewCreated(savedInstanceState: Bundle?) {
        resetDate()
        adapterData.add(AdapterBean(tabPos = 0))
        adapterData.add(AdapterBean(tabPos = 1))
        adapterData.add(AdapterBean(tabPos = 2))
        adapterData.add(AdapterBean(tabPos = 3))
    }

    /**
     * 切换tab
     *
     * @param pos
     */
    private fun selectTab(pos: Int) {
        // If row 2 is on the reply-rate tab (3), only the bottom list rows are removed. Otherwise
        // removeData runs, so callers set tabPos before calling this.
        currentTab = pos
        if (adapterData[2].tabPos == 3) {
            reMoveBottomListData()
        } else {
            removeData()
        }

    }


    /**
     * Refetches for the current tab. For example, tabPos 2 with sub-tab 32 calls turnRate(true),
     * while sub-tab 31 or 0 calls turnRate(false).
     */
    fun getData() {
        when (adapterData[2].tabPos) {
            0 -> compareComment()
            1 -> commentList()
            2 -> if (adapterData[2].checkMiddleTabType == 31 || adapterData[2].checkMiddleTabType == 0) turnRate(false) else turnRate(true)
            3 -> reqReplyRate()
        }
    }
}
