/*
 * Shows one keyword's comment details in three swipeable pages, each with a header of bar and line
 * charts above a paged, pull-to-refresh comment list. onCreate reads branch, keyword, day and
 * endDay from the intent, builds the three page views, headers and adapters, then asks the
 * presenter for header data (Duibidata) and the first comment page (getData) for each index 0 to
 * 2. The presenter answers through loadKeyContrastSuccess, loadKeyItemQueTrendSuccess and
 * loadSuccess, each carrying the same pos, which picks the header, list, adapter and page counter
 * to update. Tapping a comment image zooms it into ivBigImage, and back collapses it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.PopupWindow

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.ItemQueTrend
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.KeyContrast
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.text.DecimalFormat
import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_ototiji_detail.*
import kotlinx.android.synthetic.main.item_mendian_duibi.view.*
import kotlinx.android.synthetic.main.only_view.view.*
import kotlinx.android.synthetic.main.pop_huifu.view.*
import kotlinx.android.synthetic.main.tom_fumian_top.view.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

//点评体检详情
class OtoCommentTijiDetailActivity : BaseActivity<OtoCommentTijiDetailContract.View, OtoCommentTijiDetailContract.Presenter>(), OtoCommentTijiDetailContract.View {
    /**
     * Filled by activityComponent.inject in injectDependencies and returned from initPresenter;
     * onCreate and every list callback send requests through it.
     */
    @Inject
    lateinit var mPresenter: OtoCommentTijiDetailPresenter
    @Inject
    lateinit var inf: LayoutInflater

    override fun initPresenter() = mPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * Created on the first reply tap and then reused by all three lists, so each tap overwrites
     * the text, arrow and background left by the last one. The popup is as wide as WPX minus 50dp
     * and 30dp tall, and it takes focus. The transparent background together with
     * isOutsideTouchable lets a touch outside close it.
     */
    private val huifuPop by lazy {
        val view = inf.inflate(R.layout.pop_huifu, null)
        val pop = PopupWindow(view, WPX - dp(50), dp(30), true)
        pop.setBackgroundDrawable(ColorDrawable(0))
        pop.update();pop.isOutsideTouchable = true;pop
    }

    /**
     * One header per page, inflated in iniTopView; the load callbacks pick one by pos (0, 1, else
     * 2).
     */
    private lateinit var topView1: View
    private lateinit var topView2: View
    private lateinit var topView3: View

    /**
     * Backing lists for adapter, adapter2 and adapter3. loadSuccess appends to them and clears
     * them when page 1 arrives.
     */
    private val mDatas1: ArrayList<CommentBean> = ArrayList()
    private val mDatas2: ArrayList<CommentBean> = ArrayList()
    private val mDatas3: ArrayList<CommentBean> = ArrayList()

    /**
     * Page roots inflated from only_view, each holding srl, recycleView and the empty view; index
     * 0, 1 and 2 match v1, v2 and v3 throughout.
     */
    private lateinit var v1: View
    private lateinit var v2: View
    private lateinit var v3: View

    /**
     * Assigned in iniAdapter, which must run before ini puts them on the RecyclerViews.
     */
    lateinit var adapter: OTwoOCommentFragment.ThisAdapter
    lateinit var adapter2: OTwoOCommentFragment.ThisAdapter
    lateinit var adapter3: OTwoOCommentFragment.ThisAdapter

    /**
     * Holds the running zoom-in or zoom-out set, so a second tap or back press is ignored until it
     * ends; each set's end listener clears it.
     */
    private var mCurrentAnimator: Animator? = null

    /**
     * Set by zoomImageFromThumb and read back by disMissBigImage, so zoom-out can only run after a
     * zoom-in has set it; onBackPressed keeps this order by checking that ivBigImage is visible.
     */
    private lateinit var startBounds: Rect

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_ototiji_detail)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        // Missing extras become empty strings; an empty branch is shown as the whole-shop label
        // but is still sent to the presenter as empty.
        branch = intent.getStringExtra("branch") ?: ""
        keyword = intent.getStringExtra("keyword") ?: ""
        day = intent.getStringExtra("day") ?: ""
        endDay = intent.getStringExtra("endDay") ?: ""
        tvTitle.text = keyword
        val shopTitle = if (branch.isEmpty()) "全店" else branch
        // day equal to "7" selects a fixed label; any other value shows a range, e.g. branch "A",
        // day "x" and endDay "y" give "A/x~y".
        tvShops.text = if ("7" == day) "$shopTitle/7天内" else "$shopTitle/$day~$endDay"
        ivBack.setOnClickListener { finish() }

        val ss = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(ss.toColor(-1))
        ivArrowRight.setImageDrawable(ss.toColor(-1))
        ivArrowMiddle.setImageDrawable(ss.toColor(-1))

        // The pager starts on page 0, so the left tab starts selected; the page listener below
        // takes over from then on.
        tvTopLeft.isSelected = true

        val views = ArrayList<View>()
        v1 = View.inflate(mActivity, R.layout.only_view, null)
        v2 = View.inflate(mActivity, R.layout.only_view, null)
        v3 = View.inflate(mActivity, R.layout.only_view, null)

        // Order matters: iniAdapter adds the headers built by iniTopView and reads v1 to
        // v3.recycleView, and ini then attaches those adapters.
        iniTopView()
        iniAdapter()
        ini(v1, 0);ini(v2, 1);ini(v3, 2)

        views.add(v1);views.add(v2);views.add(v3)
        viewPager.adapter = ThisAdapter(views)
        // With three pages and a limit of 3, no page ever leaves the offscreen window, so the
        // pager never asks ThisAdapter, which overrides no destroyItem, to remove a view. Keep the
        // limit at least the page count minus one if pages are added.
        viewPager.offscreenPageLimit = 3

        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopMiddle.setOnClickListener { viewPager.currentItem = 1 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 2 }
        // Tab clicks only change currentItem; this listener then moves the selected state, so
        // swipes and clicks update the tabs the same way.
        viewPager.addOnPageChangeListener { onPageSelected { position ->
            when (position) {
                0 -> {
                    tvTopLeft.isSelected = true
                    tvTopMiddle.isSelected = false
                    tvTopRight.isSelected = false

                }
                1 -> {
                    tvTopLeft.isSelected = false
                    tvTopMiddle.isSelected = true
                    tvTopRight.isSelected = false
                }
                2 -> {
                    tvTopLeft.isSelected = false
                    tvTopMiddle.isSelected = false
                    tvTopRight.isSelected = true
                }
            }
        } }
        // Each index sends its own header and list requests; answers may arrive in any order
        // because each carries its pos.
        Duibidata(0);Duibidata(1);Duibidata(2)
        getData(v1, 0);getData(v2, 1);getData(v3, 2)
    }

    /**
     * Turns day and endDay into request dates. start stays day and end stays empty when day is
     * "7", empty, or three characters or fewer. Otherwise both strings go through formart and
     * toParamsFormart. The type is "0", "1" or "-1" by pos, while getData sends "2" for pos 2, so
     * the two requests for page 2 differ. The contrast request always passes page 0, and the trend
     * request passes "1" with the branch.
     */
    private fun Duibidata(pos: Int) {
        var start = day
        var end = ""
        if ("7" != day) {
            if (day.isNotEmpty()) {
                if (day.length > 3) {
                    start = day.formart().toParamsFormart()
                    end = endDay.formart().toParamsFormart()
                }
            }
        }

        val type = when (pos) {
            0 -> "0";1 -> "1";else -> "-1"
        }
        mPresenter.KeyContrast(type, start, 0, end, keyword, pos)

        mPresenter.ItemQueTrend(branch, "1", start, end, keyword, type, pos)
    }

    /**
     * Builds three identical headers. In each, tvSame shows the line chart with its start and end
     * labels and hides the bar list llContent, while tvNoSame does the reverse. tvSame starts
     * selected, so the chart shows first.
     */
    private fun iniTopView() {
        topView1 = View.inflate(mActivity, R.layout.tom_fumian_top, null)
        topView1.lineChart.init()
        topView1.tvSame.isSelected = true;topView1.tvSame.setOnClickListener {
            topView1.llContent.visibility = View.GONE;topView1.lineChart.visibility = View.VISIBLE
            topView1.tvStart.visibility = View.VISIBLE;topView1.tvEnd.visibility = View.VISIBLE
            topView1.tvNoSame.isSelected = false;topView1.tvSame.isSelected = true
        }
        topView1.tvNoSame.setOnClickListener {
            topView1.llContent.visibility = View.VISIBLE;topView1.lineChart.visibility = View.GONE
            topView1.tvStart.visibility = View.GONE;topView1.tvEnd.visibility = View.GONE
            topView1.tvNoSame.isSelected = true;topView1.tvSame.isSelected = false
        }

        topView2 = View.inflate(mActivity, R.layout.tom_fumian_top, null)
        topView2.lineChart.init()
        topView2.tvSame.isSelected = true;topView2.tvSame.setOnClickListener {
            topView2.llContent.visibility = View.GONE;topView2.lineChart.visibility = View.VISIBLE
            topView2.tvStart.visibility = View.VISIBLE;topView2.tvEnd.visibility = View.VISIBLE
            topView2.tvNoSame.isSelected = false;topView2.tvSame.isSelected = true
        }
        topView2.tvNoSame.setOnClickListener {
            topView2.llContent.visibility = View.VISIBLE;topView2.lineChart.visibility = View.GONE
            topView2.tvStart.visibility = View.GONE;topView2.tvEnd.visibility = View.GONE
            topView2.tvNoSame.isSelected = true;topView2.tvSame.isSelected = false
        }

        topView3 = View.inflate(mActivity, R.layout.tom_fumian_top, null)
        topView3.lineChart.init()
        topView3.tvSame.isSelected = true;topView3.tvSame.setOnClickListener {
            topView3.llContent.visibility = View.GONE;topView3.lineChart.visibility = View.VISIBLE
            topView3.tvStart.visibility = View.VISIBLE;topView3.tvEnd.visibility = View.VISIBLE
            topView3.tvNoSame.isSelected = false;topView3.tvSame.isSelected = true
        }
        topView3.tvNoSame.setOnClickListener {
            topView3.llContent.visibility = View.VISIBLE;topView3.lineChart.visibility = View.GONE
            topView3.tvStart.visibility = View.GONE;topView3.tvEnd.visibility = View.GONE
            topView3.tvNoSame.isSelected = true;topView3.tvSame.isSelected = false
        }
    }

    /**
     * Builds the three list adapters. Each one zooms a tapped image, loads the next page on
     * load-more, opens CommenDetailActivity on an item tap and shows the reply popup on tvHuifu.
     * It needs v1 to v3 and topView1 to topView3 to exist already.
     */
    private fun iniAdapter() {
        adapter = OTwoOCommentFragment.ThisAdapter(mDatas1, { iv, url ->
            zoomImageFromThumb(iv, url)
        })
        adapter.color = R.color.mainOrange
        // getData reads page1, which loadSuccess has already advanced, so this requests the next
        // page.
        adapter.setOnLoadMoreListener({ getData(v1, 0) }, v1.recycleView)
        adapter.setOnItemClickListener { _, _, pos ->
            val item = (adapter.getItem(pos) as CommentBean).safe()
            startActivity<CommenDetailActivity>("comment" to item, "color" to R.color.mainOrange)
        }
        adapter.setOnItemChildClickListener { ada, view, pos ->
            val item = ada.getItem(pos) as CommentBean
            when (view.id) {
                R.id.tvHuifu -> {
                    if (item.replyDesc != null) {
                        // time must be non-null whenever replyDesc is set, or !! throws. The gray
                        // style wins once the comment time plus 7 days is in the past; otherwise
                        // replyType 1 picks green and every other value picks red.
                        val result = item.time!!.formart().plusDays(7).isBeforeNow
                        val (icon, bg) = when {
                            result -> Pair(R.mipmap.arrow_gray_top, R.drawable.grey_btn)
                            1 == item.replyType -> Pair(R.mipmap.arrow_green_top, R.drawable.login_btn)
                            else -> Pair(R.mipmap.arrow_red_top, R.drawable.red_btn)
                        }
                        huifuPop.contentView.tvText.backgroundResource = bg
                        huifuPop.contentView.ivArrow.imageResource = icon
                        huifuPop.contentView.tvText.text = item.replyDesc
                        // The preset values are overwritten by getLocationInWindow; the popup then
                        // opens at the tapped view's left edge, just below its bottom, in window
                        // coordinates.
                        val position = IntArray(2);position[0] = 1;position[1] = 1
                        view.getLocationInWindow(position)
                        huifuPop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, position[0], position[1] + view.height)
                        huifuPop.update()
                    }
                }
            }
        }
        adapter.addHeaderView(topView1)

        adapter2 = OTwoOCommentFragment.ThisAdapter(mDatas2, { iv, url ->
            zoomImageFromThumb(iv, url)
        })
        adapter2.color = R.color.mainOrange
        adapter2.setOnLoadMoreListener({ getData(v2, 1) }, v2.recycleView)
        // Same behaviour as the first list, but it reads the item from the callback's adapter
        // argument, which is adapter2.
        adapter2.setOnItemClickListener { ada, _, pos ->
            val item = (ada.getItem(pos) as CommentBean).safe()
            startActivity<CommenDetailActivity>("comment" to item, "color" to R.color.mainOrange)
        }
        adapter2.setOnItemChildClickListener { ada, view, pos ->
            val item = ada.getItem(pos) as CommentBean
            when (view.id) {
                R.id.tvHuifu -> {
                    if (item.replyDesc != null) {
                        val result = item.time!!.formart().plusDays(7).isBeforeNow
                        val (icon, bg) = when {
                            result -> Pair(R.mipmap.arrow_gray_top, R.drawable.grey_btn)
                            1 == item.replyType -> Pair(R.mipmap.arrow_green_top, R.drawable.login_btn)
                            else -> Pair(R.mipmap.arrow_red_top, R.drawable.red_btn)
                        }
                        huifuPop.contentView.tvText.backgroundResource = bg
                        huifuPop.contentView.ivArrow.imageResource = icon
                        huifuPop.contentView.tvText.text = item.replyDesc
                        val position = IntArray(2);position[0] = 1;position[1] = 1
                        view.getLocationInWindow(position)
                        huifuPop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, position[0], position[1] + view.height)
                        huifuPop.update()
                    }
                }
            }
        }
        adapter2.addHeaderView(topView2)

        adapter3 = OTwoOCommentFragment.ThisAdapter(mDatas3, { iv, url ->
            zoomImageFromThumb(iv, url)
        })
        adapter3.color = R.color.mainOrange
        adapter3.setOnLoadMoreListener({ getData(v3, 2) }, v3.recycleView)
        // The third list sets its header before its child listener, the reverse of the other two;
        // either order gives the same listeners.
        adapter3.setOnItemClickListener { ada, _, pos ->
            val item = (ada.getItem(pos) as CommentBean).safe()
            startActivity<CommenDetailActivity>("comment" to item, "color" to R.color.mainOrange)
        }
        adapter3.addHeaderView(topView3)
        adapter3.setOnItemChildClickListener { ada, view, pos ->
            val item = ada.getItem(pos) as CommentBean
            when (view.id) {
                R.id.tvHuifu -> {
                    if (item.replyDesc != null) {
                        val result = item.time!!.formart().plusDays(7).isBeforeNow
                        val (icon, bg) = when {
                            result -> Pair(R.mipmap.arrow_gray_top, R.drawable.grey_btn)
                            1 == item.replyType -> Pair(R.mipmap.arrow_green_top, R.drawable.login_btn)
                            else -> Pair(R.mipmap.arrow_red_top, R.drawable.red_btn)
                        }
                        huifuPop.contentView.tvText.backgroundResource = bg
                        huifuPop.contentView.ivArrow.imageResource = icon
                        huifuPop.contentView.tvText.text = item.replyDesc
                        val position = IntArray(2);position[0] = 1;position[1] = 1
                        view.getLocationInWindow(position)
                        huifuPop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, position[0], position[1] + view.height)
                        huifuPop.update()
                    }
                }
            }
        }
    }

    /**
     * Sets up one page. A pull to refresh resets that page's counter to 1, so loadSuccess clears
     * the list instead of appending. It also re-requests the header data and the first page. The
     * adapter chosen by pos must already exist.
     */
    private fun ini(view: View, pos: Int) {
        view.srl.initColor()
        view.recycleView.layoutManager = LinearLayoutManager(mActivity)
        view.srl.setOnRefreshListener {
            when (pos) {
                0 -> page1 = 1;1 -> page2 = 1;2 -> page3 = 1
            }
            Duibidata(pos)
            getData(view, pos)
        }
        when (pos) {
            0 -> view.recycleView.adapter = adapter
            1 -> view.recycleView.adapter = adapter2
            2 -> view.recycleView.adapter = adapter3
        }
    }

    /**
     * Requests the current page of comments for pos, using the same date rules as Duibidata. Here
     * pos 2 sends type "2", and the fixed "0" argument is the same for every page.
     */
    private fun getData(view: View, pos: Int) {
        var start = day
        var end = ""
        if ("7" != day) {
            if (day.isNotEmpty()) {
                if (day.length > 3) {
                    start = day.formart().toParamsFormart()
                    end = endDay.formart().toParamsFormart()
                }
            }
        }

        val (page, type) = when (pos) {
            0 -> {
                // Only a first-page load shows the spinner. It is posted to the view's message
                // queue, so it is set after the current layout pass rather than during onCreate.
                if (page1 == 1) view.srl.post { view.srl.isRefreshing = true }
                Pair(page1, "0")
            }
            1 -> {
                if (page2 == 1) view.srl.post { view.srl.isRefreshing = true }
                Pair(page2, "1")
            }
            else -> {
                if (page3 == 1) view.srl.post { view.srl.isRefreshing = true }
                Pair(page3, "2")
            }
        }
        mPresenter.Detail(branch, start, page, end, keyword, type, "0", pos)
    }

    //关键字
    override fun loadKeyContrastSuccess(shops: KeyContrast?, pos: Int) {
        // A null or empty list returns early, leaving the header's earlier bars in place.
        if (shops == null || shops!!.list.isEmpty()) {
            return
        }

        val view = when (pos) {
            0 -> topView1
            1 -> topView2
            else -> topView3
        }

        // Full bar width: the screen width WPX minus 70dp. The total row uses all of it, or 2dp
        // when the total is 0.
        val tvWidth = WPX - dp(70)
        val shopName = if ("7" == day) "7天内评论量" else day + "~" + endDay
        // Clearing first lets a refresh replace the rows instead of adding a second set.
        view.llContent.removeAllViews()
        View.inflate(mActivity, R.layout.item_mendian_duibi, null).let {
            it.tvName.textColor = color(R.color.mainOrange)
            it.tvName.text = shopName
            val width = if (shops.total == 0) {
                dp(2)
            } else tvWidth
            it.tvRan.layoutParams.width = width
            it.tvRanNum.text = shops.total.toString()
            it.tvRan.backgroundColor = color(R.color.mainOrange)
            view.llContent.addView(it)
        }
        for (fmpl in shops.list) {
            val b = View.inflate(mActivity, R.layout.item_mendian_duibi, null)
            b.tvName.text = fmpl.shopName
            // Each shop bar scales by count/total. Example: count 1 and total 8 give 0.125, shown
            // as "12" because DecimalFormat rounds half-even by default, with width tvWidth*0.125
            // plus 2dp.
            var progress: Float = fmpl.count.toFloat() / shops.total
            // With total 0 the float division above gives NaN or Infinity, so progress is reset to
            // 0 and the bar keeps only its 2dp minimum.
            if (shops.total == 0) {
                b.tvNameNum.text = "0%";progress = 0F
            } else {
                var text: String = formatNoZero.format(progress * 100) + "%"
                b.tvNameNum.text = text
            }
            b.tvRan.backgroundColor = color(R.color.mainOrange)
            // The added 2dp keeps even a zero-count bar visible.
            b.tvRan.layoutParams.width = (tvWidth * progress).toInt() + dp(2)
            b.tvRanNum.text = fmpl.count.toString()

            view.llContent.addView(b)
        }
    }

    override fun loadKeyItemQueTrendSuccess(shops: ItemQueTrend?, pos: Int) {
        if (shops == null) return
        val view = when (pos) {
            0 -> topView1
            1 -> topView2
            else -> topView3
        }
        // The axis end labels are set only when there are at least two days; otherwise they keep
        // their earlier text.
        if (shops!!.days.size > 1) {
            view.tvStart.text = shops!!.days[0]
            view.tvEnd.text = shops!!.days[shops!!.days.size - 1]
        }

        // The y maximum is rounded up to the next multiple of 5, with 5 as the floor. Example: max
        // 12 gives remainder 2, b 3 and axis 15. Max 10 stays 10, max 3 gives 5, and an empty or
        // all-zero series also gives 5.
        var max = 0F;shops.numbers.forEach { if (max < it) max = it };val yZhou = max % 5
        val b = if (yZhou == 0F) 0F else 5 - yZhou
        view.lineChart.axisLeft.axisMinimum = 0F
        view.lineChart.axisLeft.axisMaximum = Math.max(b + max, 5F)
        // A formatter that returns "" hides every x label; the dates appear only in tvStart and
        // tvEnd.
        view.lineChart.xAxis.valueFormatter = IAxisValueFormatter { _, _ -> "" }
        view.lineChart.data = initLineChartTreatData(shops)
        view.lineChart.animateX(200)
    }

    //构造
    private fun initLineChartTreatData(c: ItemQueTrend): LineData {
        val lineColor = ArrayList<Int>()
        lineColor.add(color(R.color.mainOrange))

        val dataSets = java.util.ArrayList<ILineDataSet>()

        //线
        val yVals = java.util.ArrayList<Entry>()
        for (i in c.numbers.indices) {
            val d = c.numbers[i]
            yVals.add(Entry(i + 0.2F, d))
        }
        val set1 = LineDataSet(yVals, "");set1.setColors(lineColor[0]);set1.init();dataSets.add(set1)

        return LineData(dataSets)
    }

    /**
     * Routes a comment page to its list by pos and always stops that page's spinner. An empty page
     * 1 shows the empty view and clears the list. An empty later page returns without advancing
     * the counter or changing the adapter's load-more state. Otherwise page 1 replaces the old
     * items and a later page appends. Example: with totalPage 3, pages 1 and 2 call
     * loadMoreComplete, page 3 calls loadMoreEnd, and the counter ends at 4.
     */
    override fun loadSuccess(shops: OTOCommentResponseData?, pos: Int) {
        if (shops == null) return
        when (pos) {
            0 -> {
                v1.srl.isRefreshing = false
                if (shops.list.isEmpty()) {
                    if (1 == page1) getDataFile(pos);return
                }
                if (1 == page1) mDatas1.clear()
                v1.empty.visibility = View.GONE
                mDatas1.addAll(shops.list)
                if (page1 >= shops.totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                page1++
            }
            1 -> {
                v2.srl.isRefreshing = false
                if (shops.list.isEmpty()) {
                    if (1 == page2) getDataFile(pos);return
                }
                if (1 == page2) mDatas2.clear()
                v2.empty.visibility = View.GONE
                mDatas2.addAll(shops.list)
                if (page2 >= shops.totalPage) adapter2.loadMoreEnd() else adapter2.loadMoreComplete()
                page2++
            }
            2 -> {
                v3.srl.isRefreshing = false
                if (shops.list.isEmpty()) {
                    if (1 == page3) getDataFile(pos);return
                }
                if (1 == page3) mDatas3.clear()
                v3.empty.visibility = View.GONE
                mDatas3.addAll(shops.list)
                if (page3 >= shops.totalPage) adapter3.loadMoreEnd() else adapter3.loadMoreComplete()
                page3++
            }
        }
    }

    /**
     * Shows the empty view and clears the list, notifying the adapter because the list is emptied
     * outside loadSuccess's add path.
     */
    private fun getDataFile(pos: Int) {
        when (pos) {
            0 -> {
                v1.empty.visibility = View.VISIBLE
                mDatas1.clear();adapter.notifyDataSetChanged()
            }
            1 -> {
                v2.empty.visibility = View.VISIBLE
                mDatas2.clear();adapter2.notifyDataSetChanged()
            }
            2 -> {
                v3.empty.visibility = View.VISIBLE
                mDatas3.clear();adapter3.notifyDataSetChanged()
            }
        }
    }

    /**
     * Pages over a fixed list of prebuilt views. instantiateItem adds the view and returns it as
     * its key, so isViewFromObject only has to compare the two.
     */
    class ThisAdapter(val views: ArrayList<View>) : PagerAdapter() {
        override fun getCount(): Int = views.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = views[position]
            container.addView(v)
            return v
        }
    }

    /**
     * Loads url into ivBigImage and animates it from the thumbnail's place to the content frame's
     * bounds while the dim backdrop fades in. A call made while an animation is running is
     * ignored.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {
        if (mCurrentAnimator?.isRunning == true) return
        val expandedImageView = ivBigImage
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
                .getGlobalVisibleRect(finalBounds, globalOffset)
        // Subtracting the content frame's global offset puts both rects in the same coordinates as
        // that frame.
        startBounds.offset(-globalOffset.x.toInt(), -globalOffset.y.toInt())
        finalBounds.offset(-globalOffset.x.toInt(), -globalOffset.y.toInt())
        val startScale = 0F
        // Both ratios are compared as floats. For example, a 1080x1920 frame gives 0.5625 and a
        // 200x200 thumb gives 1, so the else branch runs and collapses the height.
        if (finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height()) {
            val startWidth = startScale * finalBounds.width()
            // startScale is 0, so deltaWidth is minus half the thumb width. Example: a thumb from
            // left 100 to right 300 gives deltaWidth -100, so left and right both become 200, a
            // zero-width line at the thumb's centre.
            val deltaWidth = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight = startScale * finalBounds.height()
            // Same collapse on the vertical axis: a thumb from top 300 to bottom 500 gives
            // deltaHeight -100, so top and bottom both become 400.
            val deltaHeight = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }


        // The backdrop is made visible when its 200ms fade starts, so it never shows at full
        // opacity before fading in.
        val a = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f);a.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                viewTBack.visibility = View.VISIBLE
            }
        })
        a.duration = 200;a.start()

        expandedImageView.visibility = View.VISIBLE
        // Pivoting at the top-left corner lets the X and Y animations place the image's corner
        // exactly at finalBounds while it scales from 0 to 1.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                            startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X,
                            startScale, 1f))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y,
                            startScale, 1f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mCurrentAnimator = null
                }
            })
            start()
            // Assigned after start, and the end listener clears it, so for 200ms further zoom and
            // back presses do nothing.
            mCurrentAnimator = this
        }

    }

    /**
     * Reverses the zoom: moves the image back to startBounds, scales it to 0, then hides it, while
     * the backdrop fades out and is hidden. A call made while an animation is running is ignored.
     */
    private fun disMissBigImage() {
        if (mCurrentAnimator?.isRunning == true) {
            return
        } else {
            AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(ivBigImage, View.X,
                        startBounds.left.toFloat()))
                        .with(ObjectAnimator.ofFloat(ivBigImage, View.Y,
                                startBounds.top.toFloat()))
                        .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
                        .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, 0f))
                duration = 200
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ivBigImage!!.visibility = View.GONE
                        mCurrentAnimator = null
                    }
                })

                val a = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f);a.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        viewTBack.visibility = View.GONE
                    }
                })
                // The backdrop fade and the image set start together and both run 200ms; only the
                // image set is stored in mCurrentAnimator.
                a.duration = 200;a.start();start()
                mCurrentAnimator = this
            }
        }
    }

    override fun onBackPressed() {
        // While the big image is showing, back collapses it instead of leaving the screen.
        if (ivBigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        } else super.onBackPressed()
    }

    /**
     * The next page to request for each list. A value of 1 means a first load or refresh, which
     * shows the spinner and replaces the list.
     */
    var page1: Int = 1
    var page2: Int = 1
    var page3: Int = 1

    /**
     * Set in onCreate before any request reads them; day "7" and longer date strings choose
     * different paths in Duibidata and getData.
     */
    lateinit var branch: String
    lateinit var day: String
    lateinit var endDay: String
    private lateinit var keyword: String
    /**
     * The "0" pattern prints percentages with no decimals.
     */
    private val formatNoZero = DecimalFormat("0")
}
