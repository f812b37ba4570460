/*
 * Shows a trend chart and a paged list of comments for one keyword, pid, date range and store, all
 * taken from the launching intent. iniView reads the extras, builds a header with the line chart
 * and three filter tabs, and attaches the comment adapter; listener then starts the first getData,
 * which runs itemTrend for the chart and detail for one comment page. The fields page1 and score
 * are shared by every load: a refresh, retry or tab tap resets page1 to 1 before reloading, and
 * detail advances it only after a non-empty page. Tapping a thumbnail zooms it into ivBigImage,
 * and tapping that image or pressing Back reverses the zoom using the startBounds saved by the
 * zoom.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.ItemQueTrend
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DetailReqNew
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReqNew
import cc.syrenex.qbg.bossqbg.ui.view.HuifuPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.safe

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.ac_quest_fenxi.*
import kotlinx.android.synthetic.main.top_quest_any.view.*

import org.jetbrains.anko.startActivity

class QuestTijiActivity : MActivity() {

    override val layoutResId: Int
        get() = R.layout.ac_quest_fenxi

    lateinit var day: String
    lateinit var endDay: String
    lateinit var pid: String
    lateinit var keyword: String
    /**
     * Placeholder until iniView replaces it with the parcelable "market" extra; its marketName and
     * marketId feed the header text and both requests.
     */
    var market = MarketPopWindow.Market()
    private lateinit var topView1: View
    /**
     * Number of the next comment page to request; 1 means the list is about to be replaced rather
     * than appended.
     */
    var page1 = 1
    /**
     * Comment filter sent to Detail: "0" for the All tab, "1" for Good, "-1" for Bad.
     */
    var score = "0"

    override fun iniView() {
        day = intent.getStringExtra("day")
        endDay = intent.getStringExtra("endDay")
        pid = intent.getStringExtra("pid")
        keyword = intent.getStringExtra("keyword")
        market = intent.getParcelableExtra("market")
        tvTitle.text = keyword
        iniTop()
        // Relies on iniTop on the previous line having inflated topView1.
        topView1.tvTopTime.text = "门店:${market.marketName} 时间:${day}~$endDay"
        iniSwipeRefreshLayout(swf)
        rv.layoutManager = LinearLayoutManager(mActivity)
        // The adapter shares mDatas by reference, so detail changes that list in place and then
        // notifies the adapter.
        adapter = OTwoOCommentFragment.ThisAdapter(mDatas) { iv, url ->
            zoomImageFromThumb(iv, url)
        }
        adapter.color = R.color.mainOrange
        // Each load-more asks detail for whatever page1 currently holds, which is the page after
        // the last one received.
        adapter.setOnLoadMoreListener({ detail() }, rv)
        adapter.setOnItemClickListener { ada, _, pos ->
            val item = ada.getItem(pos) as CommentBean
            startActivity<CommenDetailActivity>(
                "comment" to item.safe(),
                "color" to R.color.mainOrange
            )
        }
        adapter.setOnItemChildClickListener { ada, view, pos ->
            val item = ada.getItem(pos) as CommentBean
            when (view.id) {
                // tvHuifu is the only child view handled; it opens the reply popup for that
                // comment, anchored to the tapped view.
                cc.syrenex.qbg.R.id.tvHuifu -> {
                    huifuPop.show(item, view)
                }
            }
        }
        // The header is added before the adapter is attached, so the chart and tabs scroll as the
        // list's first row.
        adapter.addHeaderView(topView1)
        rv.adapter = adapter
    }

    lateinit var adapter: OTwoOCommentFragment.ThisAdapter
    private var mCurrentAnimator: Animator? = null
    /**
     * Set by zoomImageFromThumb and read again by disMissBigImage, so the dismissal returns to the
     * rectangle of the last thumbnail zoomed.
     */
    private lateinit var startBounds: Rect

    override fun listener() {

        //点击大图关闭
        ivBigImage.setOnClickListener { disMissBigImage() }

        // The first load runs only after the refresh and retry handlers exist.
        getData()
        swf.setOnRefreshListener {
            page1 = 1
            getData()
        }
        empty.reqData = {
            page1 = 1
            getData()
        }
    }

    /**
     * Starts the chart request and the comment request together; they finish independently, and
     * only detail depends on score.
     */
    private fun getData() {
        itemTrend()
        detail()
    }

    /**
     * 初始化头部控件
     */
    private fun iniTop() {
        topView1 = View.inflate(mActivity, R.layout.top_quest_any, null)
        topView1.lineChart.init()
        // Marks All as selected to match the initial score "0"; detail re-syncs all three tabs on
        // every call.
        topView1.tvInAll.isSelected = true
        topView1.tvInAll.setOnClickListener {
            page1 = 1
            score = "0"
            getData()
        }
        topView1.tvInGood.setOnClickListener {
            page1 = 1
            score = "1"
            getData()
        }
        topView1.tvInBad.setOnClickListener {
            page1 = 1
            score = "-1"
            getData()
        }
    }

    /**
     * 趋势数据
     */
    private fun itemTrend() {
        request({
            val d = ItemQueTrendReqNew(pid, endDay, day, "0", keyword, "1", market.marketId)
            d.init(it)
            apiService.ItemTrend(d)
        }, { json ->
            val shops = gson.fromJson<ItemQueTrend>(json["data"], object : TypeToken<ItemQueTrend>() {}.type)
            // Needs at least two day labels; otherwise tvStart and tvEnd keep whatever text they
            // had before.
            if (shops.days.size > 1) {
                topView1.tvStart.text = shops.days[0]
                topView1.tvEnd.text = shops.days.last()
            }
            // total counts every good and bad value, while a tracks the single largest value
            // across both series.
            var a = 0f
            var total = 0f
            shops.goodCount.forEach {
                total += it
                if (a < it) a = it
            }
            shops.badCount.forEach {
                total += it
                if (a < it) a = it
            }
            topView1.tvZongji.text = "总计：${total.toInt()}"

            // Rounds the axis top up to the next multiple of 5, with 5 as the floor. For example,
            // a = 12 gives s = 2, ddd = 3 and a maximum of 15; a = 15 stays at 15; an empty series
            // leaves a = 0, which gives 5.
            val s = a % 5
            val ddd = if (s == 0f) 0f else 5 - s
            topView1.lineChart.axisLeft.apply {
                axisMinimum = 0f
                topView1.lineChart.axisLeft.axisMaximum =
                    Math.max((ddd + a), 5f)
            }

            // Blanks every x label, because the dates are shown in tvStart and tvEnd instead.
            topView1.lineChart.xAxis.valueFormatter = XAxisFormatter
            topView1.lineChart.data = initLineChartTreatData(shops)
            topView1.lineChart.animateX(200)
        })
    }


    /**
     * 折线图数据
     */
    private fun initLineChartTreatData(c: ItemQueTrend): LineData {
        val colors =
            arrayListOf(color(R.color.mainGreen), color(R.color.noHuifu))

        val dataSets = mutableListOf<ILineDataSet>()
        val yVals = arrayListOf<Entry>()
        // Each point sits at its day index plus 0.2. Both series use the same offset, so good and
        // bad values for one day line up vertically.
        c.goodCount.forEachIndexed { i, d ->
            yVals.add(Entry(i + 0f + 0.2f, d))
        }
        LineDataSet(yVals, "").let {
            // colors[0] (mainGreen) is used for the good series and colors[1] (noHuifu) for the
            // bad series.
            it.setColors(colors[0])
            it.init()
            dataSets.add(it)
        }

        val yVals1 = arrayListOf<Entry>()
        c.badCount.forEachIndexed { i, d ->
            yVals1.add(Entry(i + 0f + 0.2f, d))
        }
        //创建LineDataSet对象
        LineDataSet(yVals1, "").let {
            it.setColors(colors[1])
            it.init()
            dataSets.add(it)
        }

        return LineData(dataSets)
    }

    /**
     * X轴 不显示值
     */
    private object XAxisFormatter : IAxisValueFormatter {
        /**
         * Returns an empty label for every x value.
         */
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return ""
        }
    }

    private val mDatas = arrayListOf<CommentBean>()

    /**
     * 用户评论
     */
    private fun detail() {

        // Highlights the tab for the filter being requested before the reply arrives.
        topView1.tvInAll.isSelected = score == "0"
        topView1.tvInGood.isSelected = score == "1"
        topView1.tvInBad.isSelected = score == "-1"

        // The spinner is shown only for first-page loads. Posting it lets it take effect even if
        // the layout is not ready yet.
        if (page1 == 1) swf.post { swf.isRefreshing = true }
        // Holds the page and filter this request is for. The reply is dropped if either has
        // changed meanwhile: for example, tapping Bad while All page 2 is loading sets page1 = 1
        // and score = "-1", so the page-2 reply is ignored. On error, a failed later page marks
        // load-more as failed; the error or empty state shows only when mDatas is empty.
        val reqPage = page1
        val reqScore = score
        request({
            val d = DetailReqNew(pid, endDay, day, "$reqPage", keyword, "0", "0", reqScore, market.marketId)
            d.init(it)
            apiService.Detail(d)
        }, { json ->
            if (reqPage != page1 || reqScore != score) return@request
            val shops = gson.fromJson<OTOCommentResponseData>(json["data"], object : TypeToken<OTOCommentResponseData>() {}.type)
            // A first-page reply replaces the list instead of appending to it.
            if (page1 == 1) mDatas.clear()
            if (shops != null && shops.list.isNotEmpty()) {
                empty.visibility = View.GONE
                mDatas.addAll(shops.list)
                // For example, on page 3 of 3 load-more ends; on page 2 of 3 it stays enabled.
                if (page1 >= shops.totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // Advances only after a non-empty page, so the next load-more asks for the
                // following page.
                page1++
                adapter.notifyDataSetChanged()
            } else if (page1 == 1) {
                // An empty first page clears any old rows and shows the empty state.
                getDataFile()
            } else {
                // An empty later page stops load-more without touching the rows already loaded.
                adapter.loadMoreEnd()
            }
        }, onError = {
            if (page1 > 1) adapter.loadMoreFail()
            empty.showError(mDatas.isEmpty())
        }, onComplete = {
            empty.showEmpty(mDatas.isEmpty())

        })

    }

    /**
     * 显示空状态并清空数据
     */
    private fun getDataFile() {
        empty.showEmpty(true)
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Created on the first reply tap and reused afterwards.
     */
    private val huifuPop by lazy { HuifuPopWindow(mActivity) }


    /**
     * "zoom in" a small thumbnail view into enlarged detail view. Uses
     * property animations.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {
        // If an animation is still running, ignore this call.
        mCurrentAnimator?.let { currentAnimator ->
            if (currentAnimator.isRunning) return
        }
        // Load the high-resolution "zoomed-in" image.
        GlideUtil.loadNoTransforms(mActivity, url, ivBigImage)
        val expandedImageView = ivBigImage

        // Calculate the starting and ending bounds for the zoomed-in image.
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // The zoom starts from scale 0 (the end scaling factor is always 1.0),
        // so the start bounds are collapsed toward the thumbnail's center.
        val startScale = 0f
        // Compares aspect ratios to choose which side of the start rectangle to collapse. With
        // startScale 0, a thumbnail whose left is 40 and width is 100 gives deltaWidth = -50, so
        // left and right both become 90.
        if ((finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height())) {
            // Collapse start bounds horizontally
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Collapse start bounds vertically
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // Fades in the backdrop behind the big image and makes it visible as the fade starts.
        val a = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    viewTBack.visibility = View.VISIBLE
                }
            })
            duration = 200
            start()
        }

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.visibility = View.VISIBLE
        // With a top-left pivot, the X and Y values animated below match the rectangles' left and
        // top corners.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        mCurrentAnimator = AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.X,
                    startBounds.left.toFloat(),
                    finalBounds.left.toFloat()
                )
            ).apply {
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView, View.Y,
                        startBounds.top.toFloat(),
                        finalBounds.top.toFloat()
                    )
                )
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView, View.SCALE_X,
                        startScale, 1f
                    )
                )
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView, View.SCALE_Y,
                        startScale, 1f
                    )
                )
            }
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Clearing this ends the isRunning guard, so the next tap can start a new
                    // animation.
                    mCurrentAnimator = null
                }
            })
            start()
        }
    }

    /**
     * 关闭大图
     */
    private fun disMissBigImage() {
        // Ignores taps while a zoom is still running. Relies on startBounds from an earlier
        // zoomImageFromThumb.
        mCurrentAnimator?.let { currentAnimator ->
            if (currentAnimator.isRunning) return
        }
        // Animate the four positioning/sizing properties in parallel,
        // back to the thumbnail's position.
        mCurrentAnimator = AnimatorSet().apply {
            // Single-value animators start from the view's current X, Y and scale, so the image
            // shrinks back toward the saved thumbnail position.
            play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
                .apply {
                    with(ObjectAnimator.ofFloat(ivBigImage, View.Y, startBounds.top.toFloat()))
                    with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
                    with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, 0f))
                }
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Hiding the image here makes the next Back press reach super.onBackPressed.
                    ivBigImage.visibility = View.GONE
                    mCurrentAnimator = null
                }
            })

            // The backdrop fade-out is started on its own rather than added to the set, and it
            // runs alongside the shrink.
            ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        viewTBack.visibility = View.GONE
                    }
                })
                duration = 200
                start()
            }
            start()
        }
    }

    override fun onBackPressed() {
        // While the big image is visible, Back closes it instead of closing the screen.
        if (ivBigImage.visibility == View.VISIBLE)
            disMissBigImage()
        else
            super.onBackPressed()
    }

    companion object {

        /**
         * Extra keys must match the ones iniView reads. A missing key leaves the matching field
         * unset.
         */
        fun actionStart(
            ctx: Context,
            day: String,
            endDay: String,
            pid: String,
            keyword: String,
            market: MarketPopWindow.Market
        ) {
            ctx.startActivity<QuestTijiActivity>(
                "day" to day,
                "endDay" to endDay,
                "pid" to pid,
                "keyword" to keyword,
                "market" to market
            )
        }
    }
}
