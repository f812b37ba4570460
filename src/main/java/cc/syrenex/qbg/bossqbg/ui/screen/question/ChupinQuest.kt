/*
 * Shows a paged list of keyword counts for one problem category (the intent's type 0, 1 or 2),
 * either for the fixed 7-day window or for a date range the user picks, with a popup that narrows
 * the list to one shop. onCreate reads branch, range and type from the intent, wires the list,
 * refresh, title and time controls, then calls getData and requests the shop list. getData turns
 * isMySelfTime, mDay and mEndDay into presenter parameters, and loadSuccess appends the returned
 * rows and advances page. Every filter change in this class resets page to 1 before calling
 * getData, so the next result replaces the rows. QuestAdapter draws each keyword row with a bar
 * scaled to the first row's count, plus a horizontal QuestItemAdapter list of its comments ending
 * in a see-more item.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.fromRes
import cc.syrenex.qbg.bossqbg.util.g
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_question.*
import kotlinx.android.synthetic.main.re_shop.view.*

import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class ChupinQuest :
    BaseActivity<QuestContract.View, QuestContract.Presenter>(),
    QuestContract.View {

    @Inject
    lateinit var mPresenter: QuestPresenter
    @Inject
    lateinit var inf: LayoutInflater
    private lateinit var adapter: QuestAdapter

    var day = 7
    var type = 0 // 0出品 1环境 2服务
    /**
     * The default start is six days before now; with mEndDay at now, the window spans seven days
     * counting today.
     */
    var mDay: DateTime = DateTime.now().minusDays(6)
    var mEndDay: DateTime = DateTime.now()
    private var pop: BgPopWindow? = null
    /**
     * When true, the range mDay..mEndDay is sent and shown; when false, the fixed "7" window is
     * used.
     */
    var isMySelfTime = false
    /**
     * Index of the city chosen in the shop popup; the right column and the chosen branch are both
     * read from shops at this index.
     */
    private var currentLeftShopPos = 0
    /**
     * Next page to request: loadSuccess increments it after each non-empty result, so a value of 1
     * means the next result replaces the list.
     */
    var page = 1
    var branch = ""
    var mDatas = ArrayList<Quest>()
    lateinit var qusetStyle: String
    /**
     * 日期选择窗口
     */
    private val timeDialog by lazy {
        // Built lazily, on the first tap of tvSelfTime while in 7-day mode.
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                // When bigThanOneYear reports the range as too long, only a toast is shown and the
                // dialog stays open with the old range still active.
                if (bigThanOneYear(this@apply.startDate.formartTwo(), this@apply.endDate.formartTwo())) {
                    Toast.makeText(this@ChupinQuest, "请选择一年内的数据", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    isMySelfTime = true
                    mDay = this@apply.startDate.formartTwo()
                    mEndDay = this@apply.endDate.formartTwo()
                    page = 1
                    getData()
                    dismiss()
                }
            }
        }
    }

    override fun initPresenter(): QuestPresenter = mPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_question)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        // An empty branch is treated as all shops, which the title shows as 全部门店.
        branch = intent.getStringExtra("branch") ?: ""

        val tmpDay = intent.getStringExtra("day") ?: ""
        val tmpEndDay = intent.getStringExtra("endDay") ?: ""
        // The custom range is used only when both extras are present; otherwise the 7-day defaults
        // stay.
        if (tmpDay.isNotEmpty() && tmpEndDay.isNotEmpty()) {
            isMySelfTime = true
            mDay = tmpDay.formartThree()
            mEndDay = tmpEndDay.formartThree()
        }
        type = intent.getIntExtra("type",0)
        // An unknown type only falls back in the title text; type itself keeps the value passed
        // in.
        qusetStyle = when (type) {
            0 -> "出品问题"
            1 -> "环境问题"
            2 -> "服务问题"
            else -> "出品问题"
        }
        srl.initColor()
        ivBack.setOnClickListener { finish() }
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        // Tapping a keyword opens its negative-review list; outside custom mode it passes day "7"
        // and an empty endDay.
        adapter = QuestAdapter(mDatas, 0, WPX) { data ->
            startActivity<FumianpingjiaActivity>(
                "branch" to branch,
                "keyword" to data.keyWord,
                "day" to if (isMySelfTime) mDay.toLangShowFormart() else "7",
                "endDay" to ( if (isMySelfTime) mEndDay.toLangShowFormart() else ""),
                "d" to when(type){
                    0 -> 0
                    1 -> 2
                    2 -> 1
                    else -> 0
                },
                "singleTitle" to true
            )
        }
        // Load-more calls getData with the current page, which loadSuccess has already moved past
        // the last page received.
        adapter.setOnLoadMoreListener({ getData() }, recycleView)
        recycleView.adapter = adapter
        if (qusetStyle.isEmpty()) qusetStyle = "出品问题"

        val title2 = if (branch.isEmpty()) ("全部门店" + qusetStyle).withMyArrow() else (branch + qusetStyle).withMyArrow()

        tvTitle.text = title2

        srl.setOnRefreshListener {
            page = 1
            getData()
        }

        // pop stays null until loadCityShopSuccess builds it, so until the shops arrive a tap on
        // the title does nothing.
        tvTitle.setOnClickListener {
            pop?.show(tvTitle)
        }

        getData()
        mPresenter.getBranchShop()

        // The button toggles modes: in 7-day mode it opens the dialog preset to the current range;
        // in custom mode it switches back to 7 days and reloads from page 1.
        tvSelfTime.setOnClickListener {
            if (!isMySelfTime) {
                timeDialog.setCheckDate(mDay, mEndDay)
                timeDialog.show()
            } else {
                isMySelfTime = false
                page = 1
                getData()
            }
        }
    }

    override fun loadCityShopSuccess(shops: CityAndShop?) {
        shops?.let { iniShop(it) }
    }

    override fun loadSuccess(shops: QuestData?) {
        srl.isRefreshing = false
        // An empty or null result on page 1 shows the empty view and clears old rows; on later
        // pages it returns and the list stays as it is.
        if (shops == null || shops.list.isEmpty()) {
            if (page == 1) getDataFile()
            return
        }
        if (page == 1) {
            mDatas.clear()
            // The first row's count becomes the full-width reference for every bar; for example,
            // with big 40 a row with count 10 gets a quarter of the width.
            adapter.big = shops.list[0].tiCount.toInt()
        }
        empty.visibility = View.GONE
        mDatas.addAll(shops.list)

        if (page == 1) {
            adapter.notifyDataSetChanged()
            // page >= totalPage stops further load-more; with totalPage 3, loading ends once page
            // 3 has arrived.
            if (page >= shops.totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            if (page >= shops.totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }

        // Advanced only after a non-empty result, so a failed or empty load retries the same page.
        page++
    }

    /**
     * Shows the empty view and drops all rows, which also clears any previous filter's data.
     */
    private fun getDataFile() {
        empty.visibility = View.VISIBLE
        mDatas.clear()
        recycleView.adapter.notifyDataSetChanged()
    }

    fun getData() {
        // Either one element ("7") or two formatted dates; getOrNull(1) below sends "" as the end
        // date in the 7-day case.
        val time = if (isMySelfTime) {
            arrayOf(mDay.toParamsFormart(), mEndDay.toParamsFormart())
        } else {
            arrayOf("7")
        }

        // The button label names the mode it will switch to, not the mode in use.
        if (isMySelfTime) {
            tvSelfTime.text = "查看7天内"
            tvTimeTitle.text = mDay.toLangShowFormart() + "~" + mEndDay.toLangShowFormart()
        } else {
            tvSelfTime.text = "自选时间段"
            tvTimeTitle.text = "7天内统计"
        }
        if (page == 1) {
            // Posted to the view's message queue, so the spinner is turned on after the pending
            // layout pass instead of during onCreate.
            srl.post { srl.isRefreshing = true }
        }
        mPresenter.KeywordAnal(branch, time[0], page, time.getOrNull(1) ?: "", type)
    }

    /**
     * Builds the shop popup: a city list on the left and the chosen city's shops on the right; it
     * expects at least one city in shops.
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val branGView = inf.inflate(R.layout.re_shop, null)
        branGView.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        branGView.rightRecycle.layoutManager = LinearLayoutManager(mActivity)
        // 加载左边
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(cityAndShop.citys, currentLeftShopPos)
        branGView.leftRecycle.adapter = leftAdapter
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(cityAndShop.shops[0], branch)

        // Choosing a city marks it and swaps the right column to that city's shops without
        // reloading data.
        leftAdapter.setOnItemClickListener { _, _, pos ->
            currentLeftShopPos = pos
            leftAdapter.setCheckPos(pos)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }
        branGView.rightRecycle.adapter = rightAdapter
        // Choosing a shop sets branch, updates the title, reloads from page 1 and closes the
        // popup.
        rightAdapter.setOnItemClickListener { _, _, pos ->
            branch = cityAndShop.shops[currentLeftShopPos][pos]
            rightAdapter.setCheck(branch)
            tvTitle.text = (branch + qusetStyle).withMyArrow()
            page = 1
            getData()
            pop!!.dismiss()
        }

        // pop is assigned before the popup can be shown, so the pop!! in the shop click handler
        // above already has a value.
        pop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(branGView, dp(300))
        }
    }

    class QuestAdapter(
        datas: ArrayList<Quest>,
        var big: Int,
        var wpx: Int,
        private val onCilckList: (Quest) -> Unit
    ) :
        BaseQuickAdapter<Quest, BaseViewHolder>(R.layout.item_quest_mine, datas) {
        /**
         * The nested comment list gets its horizontal layout manager once, when the holder is
         * created, rather than on every bind.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val holder = super.onCreateDefViewHolder(parent, viewType)
            holder.getView<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            return holder
        }

        override fun convert(helper: BaseViewHolder, item: Quest) {
            helper.setText(R.id.tvNum, item.tiCount)
            helper.setText(R.id.tvName, item.keyWord)
            val tvNum = helper.getView<TextView>(R.id.tvRate)
            // Bar width = (wpx − 65dp) × tiCount / big; e.g. with wpx 1080 and 65dp = 195 px, a
            // count of 10 against big 40 gives 885 × 0.25 ≈ 221 px.
            val tmpW: Float = ((wpx - mContext.dp(65)) * (item.tiCount.toFloat() / big))
            val lp = tvNum.layoutParams
            lp.width = tmpW.toInt()

            helper.setOnClickListener(R.id.tvName) {
                onCilckList(item)
            }
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            // Rows without comments hide the nested list and return before building its adapter.
            if (item.ls.isEmpty()) {
                recyclerView.visibility = View.GONE
                return
            }
            recyclerView.visibility = View.VISIBLE
            // A trailing see-more item is added; tapping it takes the else branch below and opens
            // the same screen as tapping the keyword.
            val seeMore = ("点击查看全部\n" + item.keyWord + "评论").g()
            val list = ArrayList<CommentBean>().apply {
                addAll(item.ls)
                add(seeMore)
            }
            val itemAdapter = QuestItemAdapter(list)
            itemAdapter.setOnItemClickListener { ad, _, position ->
                val tmpCmt = (ad.data[position] as CommentBean)

                // Only ordinary comments (type 0) open the detail screen.
                if (tmpCmt.mItemType == 0) {
                    mContext.startActivity<CommenDetailActivity>(
                        "comment" to tmpCmt.safe(),
                        "color" to R.color.noHuifu
                    )
                }else{
                    onCilckList(item)
                }
            }
            recyclerView.adapter = itemAdapter
        }

    }

    /**
     * Uses two view types: 0 for a comment and 22 for the trailing see-more item.
     */
    class QuestItemAdapter(datas: ArrayList<CommentBean>) :
        BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder>(datas) {
        init {
            addItemType(0, R.layout.item_quest_item)
            addItemType(22,R.layout.item_comment_see_more)
        }
        override fun convert(helper: BaseViewHolder, item: CommentBean) {

            when (helper.itemViewType) {
                0 -> {
                    // Shows comment when it is non-null and non-empty, otherwise commentEntry.
                    val shopName = item.comment?.let {
                        if (it.isEmpty()) item.commentEntry else it
                    } ?: item.commentEntry

                    if (shopName.isNullOrEmpty()) {
                        helper.setText(R.id.tvShopName, "暂无评论内容")

                    } else {
                        val result = SpannableString(shopName)
                        // Only the first match of each keyword is colored and bolded, since
                        // indexOf returns the earliest position; a second occurrence stays plain.
                        if (item.keywords.isNotEmpty()) {
                            item.keywords.forEach {
                                if (!it.isNullOrEmpty()) {
                                    val indexOf = shopName?.indexOf(it!!) ?: -1
                                    // * 不找到返回-1
                                    if (indexOf != -1) {
                                        val foregroundColorSpan =
                                            ForegroundColorSpan(mContext.color(R.color.noHuifu))
                                        result.setSpan(
                                            foregroundColorSpan,
                                            indexOf,
                                            indexOf + it.length,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                        )

                                        val styleSpan = StyleSpan(BOLD)

                                        result.setSpan(
                                            styleSpan,
                                            indexOf,
                                            indexOf + it.length,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }
                        }
                        helper.setText(R.id.tvShopName, result)
                    }
                    // Stars are stored as ten times the rating; e.g. 45 shows as 4.5.
                    helper.getView<SimpleRatingBar>(R.id.ratingBar).rating =
                        (item.stars.toFloat() / 10)

                    helper.setText(R.id.tvTime, item.time)
                    GlideUtil.loadCircle(mContext, item.sourceEn.fromRes(), helper.getView<ImageView>(R.id.ivFrom))
                }
                22 -> {
                    // The see-more item shows its commentEntry text as its label.
                    helper.setText(R.id.tvShopName,item.commentEntry)
                }
            }

        }

    }
}
