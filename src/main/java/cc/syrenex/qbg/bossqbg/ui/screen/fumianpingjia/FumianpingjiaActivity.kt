/*
 * An Android activity that shows a paged list of comments filtered by branch, date range and
 * keyword, under a header holding a trend line chart and a per-shop count comparison. onCreate
 * reads the intent extras, builds the adapter and header, then asks the presenter for the list,
 * the comparison and the trend. The presenter answers through loadSuccess, loadKeyContrastSuccess
 * and loadKeyItemQueTrendSuccess. The page field is shared between getData and loadSuccess: it
 * advances after each non-empty page and resets to 1 on pull-to-refresh. Tapping a comment image
 * zooms it over the list, and mCurrentAnimator blocks a second zoom or dismissal while one runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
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
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.text.DecimalFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.item_mendian_duibi.view.*
import kotlinx.android.synthetic.main.pop_huifu.view.*
import kotlinx.android.synthetic.main.tom_fumian_top.view.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class FumianpingjiaActivity : BaseActivity<FMPJContract.View, FMPJContract.Presenter>(), FMPJContract.View {
    /**
     * Fills the header line chart from the trend data; a null response leaves the chart untouched.
     */
    override fun loadKeyItemQueTrendSuccess(shops: ItemQueTrend?) {
        if (shops != null) {
            // An empty numbers list leaves maxValue at 0, so the axis maximum falls back to the 5
            // floor below.
            var maxValue: Float = 0f
            for (a in shops.numbers) {
                if (a > maxValue) {
                    maxValue = a
                }
            }
            // round the axis maximum up to the next multiple of 5
            val y: Float = maxValue %5
            // Examples: a maximum of 12 gives y = 2 and jiaShu = 3, so the axis tops out at 15; a
            // maximum of 12.5 also gives 15; a maximum of 0 gives 0, which Math.max lifts to 5.
            val jiaShu = if (y==0f) 0f else 5-y
            with(topView) {
                with(lineChart) {
                    axisLeft.axisMinimum = 0f
                }
                with(lineChart) {
                    axisLeft.axisMaximum = Math.max(maxValue + jiaShu,5f)
                }
                lineChart.xAxis.valueFormatter = object : IAxisValueFormatter {
                    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                        // Clamps the axis value to a valid index into days; entries sit at i +
                        // 0.2, and toInt truncates them back to i.
                        val v = Math.min(Math.max(value.toInt(), 0), shops!!.days.size - 1)
                        var first = 0
                        try {
                            // If the axis is null or has fewer than two entries, the exception is
                            // swallowed and first stays 0. Example: with 30 days and a second axis
                            // entry of 25, first is 30 - 25 + 1 = 6, so indices 6 to 29 and index
                            // 0 get labels.
                            first = shops!!.days.size - (axis!!.mEntries[1]).toInt() + 1
                        } catch (e: Exception) {
                        }
                        // labels are shown for the first day and for the trailing days that fit the axis entries
                        val max = kotlin.ranges.IntRange(first, shops!!.days.size).filter { it > 0 }
                        if (max.contains(v) || v==0)
                        return shops.days[v]
                        else
                        return ""
                    }
                }
                // The data is assigned after the axis bounds and formatter, so the first draw
                // already uses them.
                lineChart.data = initLineChartTreatData(shops)
                lineChart.animateX(200)
            }
        }
    }

    /**
     * Builds a single data set in the noHuifu colour, with one point per number shifted right by
     * 0.2. Example: numbers [3, 5] become the points (0.2, 3) and (1.2, 5).
     */
    private fun initLineChartTreatData(trend: ItemQueTrend): LineData {
        val colors: ArrayList<Int> = ArrayList()
        colors.add(color(this, R.color.noHuifu))
        val dataSets = ArrayList<ILineDataSet>()
        val yVals = ArrayList<Entry>()
        for (i in 0 until trend.numbers.size) {
            val d = trend.numbers[i].toDouble()
            val floatValue = d.toFloat()
            yVals.add(Entry(i + 0.2f, floatValue))
        }
        val set1 = LineDataSet(yVals, "")
        set1.setColors(colors[0])
        set1.init()
        dataSets.add(set1)
        return LineData(dataSets)
    }

    /**
     * Appends a total row and then one row per shop to the header's llContent. A null response or
     * an empty list adds nothing, and rows are added after whatever llContent already holds.
     */
    override fun loadKeyContrastSuccess(shops: KeyContrast?) {
        if (shops != null && shops.list.isNotEmpty()) {
            // hq is the full bar width, WPX less 70dp; the total row uses all of it and each shop
            // row uses its share.
            val hq = WPX - dp(this@FumianpingjiaActivity, 70)
            // A day of "7" gets a fixed label; any other value shows as "start~end".
            val toStr1 =
                    if (day == "7") {
                        "7天内评论量"
                    } else {
                        "" + day + "~" + endDay
                    }
            with(View.inflate(mActivity, R.layout.item_mendian_duibi, null)) {
                tvName.textColor = color(this@FumianpingjiaActivity, R.color.mainOrange)
                tvName.text = toStr1
                tvRan.layoutParams.width = hq
                tvRanNum.text = shops.total.toString()
                topView.llContent.addView(this)
            }
            for (it in shops.list) {
                with(View.inflate(mActivity, R.layout.item_mendian_duibi, null)) {
                    tvName.text = it.shopName
                    // Example: a count of 3 out of a total of 12 gives 0.25, so the row shows
                    // "25%" and a bar of a quarter of hq plus 2dp. The 2dp keeps a visible sliver
                    // even for a count of 0.
                    val max = (it.count.toFloat() / shops.total)
                    if (shops.total == 0) {
                        tvNameNum.text = "0%"
                    } else {
                        // The "0" pattern prints whole percentages, so 33.3 shows as "33".
                        val toStr = formatNoZero.format(100 * max) + "%"
                        tvNameNum.text = toStr
                    }
                    tvRan.layoutParams.width = (hq * (max)).toInt()+dp(this@FumianpingjiaActivity, 2)
                    tvRanNum.text = it.count.toString()
                    topView.llContent.addView(this)
                }
            }
        }
    }

    private lateinit var topView: View
    /**
     * Created on the first reply tap and reused afterwards, with width WPX less 50dp and height
     * 30dp. Setting a background drawable is what lets outside touches dismiss a PopupWindow on
     * older platform versions.
     */
    private val huifuPop: PopupWindow by lazy {
        val inflate = inf.inflate(R.layout.pop_huifu, null)
        val p = PopupWindow(inflate, WPX - dp(this@FumianpingjiaActivity, 50), dp(this@FumianpingjiaActivity, 30), true)
        val colorDrawable = ColorDrawable(0x00000000)
        p.setBackgroundDrawable(colorDrawable)
        p.update()
        p.isOutsideTouchable =true
        p
    }

    /**
     * Stops the refresh spinner first, then handles four cases. A non-empty page is appended. An
     * empty or null first page shows the empty view. A null later page marks load-more as failed.
     * An empty later page ends load-more.
     */
    override fun loadSuccess(shops: OTOCommentResponseData?) {
        val srl = findViewById<SwipeRefreshLayout>(R.id.srl)
        srl.isRefreshing = false
        if (shops != null && shops.list.isNotEmpty()) {
            if (page == 1) {
                mDatas.clear()
            }
            // Wherever commentShort or keyWord is present, it overwrites comment or keywords
            // before the items are stored.
            shops.list.forEach {
                if (it.commentShort != null) {
                    it.comment = it.commentShort
                }
                if (it.keyWord != null) {
                    it.keywords = it.keyWord
                }
            }
            findViewById<View>(R.id.empty).visibility = View.GONE
            mDatas.addAll(shops.list)
            if (page == 1) {
                adapter.notifyDataSetChanged()
                // Example: with totalPage 3, page 1 keeps load-more open and page 3 calls
                // loadMoreEnd. A single-page result ends load-more at once.
                if (page >= shops.totalPage) adapter.loadMoreEnd()
            } else {
                adapter.notifyDataSetChanged()
                if (page >= shops.totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()

            }
            // page advances only after a non-empty result, so a failed load-more retries the same
            // page number.
            page++
        } else if (page == 1) {
            getDataFile()
        } else if (shops == null) {
            adapter.loadMoreFail()
        } else {
            adapter.loadMoreEnd()
        }

    }

    private var formatNoZero = DecimalFormat("0")

    /**
     * Shows the empty view and clears any rows left from earlier pages.
     */
    private fun getDataFile() {
        findViewById<View>(R.id.empty).visibility = View.VISIBLE
        mDatas.clear()
        findViewById<RecyclerView>(R.id.recycleView).adapter!!.notifyDataSetChanged()
    }

    /**
     * The 1-based number of the next page to request.
     */
    var page = 1
    @Inject
    lateinit var mPresenter: FMPJPresenter

    private val mDatas: ArrayList<CommentBean> = ArrayList()

    @Inject
    lateinit var inf: LayoutInflater

    /**
     * Requests the next page. For page 1 it posts the spinner so it shows once the layout has run.
     */
    private fun getData() {
        if (page == 1)
            findViewById<SwipeRefreshLayout>(R.id.srl).post { findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true }

        var sTime: String = day
        var eTime: String = ""
        // A day of "7" is sent as-is with an empty end. Other strings longer than three characters
        // are parsed and reformatted for both ends. Shorter strings are sent unchanged.
        if (day != "7") {
            if (day.isNotEmpty()) {
                if (day.length > 3) {
                    sTime = day.formart().toParamsFormart()
                    eTime = endDay.formart().toParamsFormart()
                }
            }
        }
        // type 0 asks for the question list; any other type asks for the WeiBoTiDetail list.
        if (type == 0)
            mPresenter.QuestionList(branch, sTime, page, eTime, keyword)
        else
            mPresenter.WeiBoTiDetail(branch, sTime, page, eTime, keyword)
    }

    lateinit var adapter: OTwoOCommentFragment.ThisAdapter

    lateinit var branch: String
    /**
     * Set by zoomImageFromThumb and read by disMissBigImage as the point the big image shrinks
     * back to.
     */
    private lateinit var startBounds: Rect
    /**
     * Holds the running zoom or dismissal animation; each animation clears it in onAnimationEnd.
     */
    private var mCurrentAnimator: Animator? = null
    private lateinit var keyword: String
    var type = 0
    /**
     * The intent extras are read before getData and the presenter calls, because those read
     * branch, day, endDay, keyword and type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_fuminpinglun)
        StatusBarUtil.setColor(this@FumianpingjiaActivity, color(this@FumianpingjiaActivity, R.color.mainGreen))
        val srl = findViewById<SwipeRefreshLayout>(R.id.srl)
        srl.initColor()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity)
        adapter = OTwoOCommentFragment.ThisAdapter(mDatas) { v, url ->
            zoomImageFromThumb(v, url)
        }
        // This flag picks the accent colour for the list and the detail screen, and also which
        // trend request is sent below.
        val boolean = intent.getBooleanExtra("weibotiji", false)
        if (boolean)
            adapter.color = R.color.mainGreen
        else
            adapter.color = R.color.noHuifu

        // Load-more triggers getData, which requests the current page number.
        adapter.setOnLoadMoreListener({
            getData()
        }, findViewById(R.id.recycleView))
        adapter.setOnItemClickListener { _, _, p ->
            val item = adapter.getItem(p) as CommentBean
            val c = if (boolean) R.color.mainGreen else R.color.noHuifu
            startActivity<CommenDetailActivity>("comment" to item.safe(), "color" to c)
        }
        adapter.setOnItemChildClickListener { _, view, p ->
            val item = adapter.getItem(p)
            when (view.id) {
                R.id.tvHuifu -> {
                    // The reply popup opens only for items with replyDesc. Replies more than seven
                    // days past the item's time are grey; otherwise replyType 1 is green and any
                    // other type is red.
                    if (item?.replyDesc != null) {
                        val toDateTime = item?.time?.formart()
                        val plusDays = toDateTime!!.plusDays(7)
                        val isBefore = plusDays.isBeforeNow
                        val bagImg: Int
                        val backgroundRes: Int
                        // replies older than a week are greyed out
                        if (isBefore) {
                            backgroundRes = R.drawable.grey_btn
                            bagImg = R.mipmap.arrow_gray_top
                        } else {
                            if (1 == item.replyType) {
                                backgroundRes = R.drawable.login_btn
                                bagImg = R.mipmap.arrow_green_top
                            } else {
                                backgroundRes = R.drawable.red_btn
                                bagImg = R.mipmap.arrow_red_top
                            }
                        }
                        huifuPop.contentView.tvText.backgroundResource = backgroundRes
                        huifuPop.contentView.ivArrow.imageResource = bagImg
                        huifuPop.contentView.tvText.text = item?.replyDesc
                        // getLocationInWindow overwrites both slots, and the popup is placed at
                        // the tapped view's left edge, just below its bottom.
                        val intArray = intArrayOf(1, 1)
                        view.getLocationInWindow(intArray)
                        huifuPop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, intArray[0], intArray[1] + view.height)
                        huifuPop.update()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        branch = intent.getStringExtra("branch") ?: ""
        keyword = intent.getStringExtra("keyword") ?: ""
        day = intent.getStringExtra("day") ?: ""
        endDay = intent.getStringExtra("endDay") ?: ""
        type = intent.getIntExtra("type", 0)
        val single = intent.getBooleanExtra("singleTitle", false)
        val mudi = intent.getBooleanExtra("mudi", false)
        val index = intent.getIntExtra("d",0)
        // The title shows the keyword when type is 3 or when singleTitle is set.
        if (type == 3) {
            findViewById<TextView>(R.id.tvTitle).text = keyword
        }
        if (single) {
            findViewById<TextView>(R.id.tvTitle).text = keyword
        }
        // An empty branch uses a fixed label for all shops; the date part is either the 7-day
        // label or "start~end".
        var toStr = if (branch.isEmpty()) "全店" else branch
        toStr = if (day == "7")
            "$toStr/7天内"
        else
            toStr + "/" + day + "~" + endDay
        findViewById<TextView>(R.id.tvShops).text = toStr
        topView = View.inflate(mActivity, R.layout.tom_fumian_top, null)
        with(topView) {
            // The header starts in chart mode, and the two tabs switch between the chart and the
            // per-shop rows.
            tvSame.isSelected = true
            with(lineChart) {
                init()
            }
            tvSame.setOnClickListener {
                llContent.visibility = View.GONE
                lineChart.visibility = View.VISIBLE
                tvNoSame.isSelected = false
                tvSame.isSelected = true
            }
            tvNoSame.setOnClickListener {
                llContent.visibility = View.VISIBLE
                lineChart.visibility = View.GONE
                tvNoSame.isSelected = true
                tvSame.isSelected = false
            }
        }
        adapter.addHeaderView(topView)
        getData()
        // Converts the dates the same way getData does, for the comparison and trend requests.
        var day1: String = day
        var day2: String = ""
        if (day != "7") {
            if (day.isNotEmpty()) {
                if (day.length > 3) {
                    day1 = day.formart().toParamsFormart()
                    day2 = endDay.formart().toParamsFormart()
                }
            }
        }
        mPresenter.KeyContrast("0",day1,type,day2,keyword)

        // Maps the "d" extra to a category name; any value other than 0 to 2 gives "purpose", and
        // the "mudi" flag forces "purpose".
        val it = when(index){
            0->"question"
            1->"service"
            2->"enviroment"
            else -> "purpose"
        }

        val it2 = if (mudi) "purpose" else it

        // With the "weibotiji" flag, the trend request takes the type number as a string instead
        // of the category name.
        if (boolean){
            mPresenter.ItemQueTrendT(branch,type.toString(),day1,day2,keyword)
        }else
        mPresenter.ItemQueTrend(branch,it2,day1,day2,keyword)

        srl.setOnRefreshListener {
            page = 1
            getData()
        }
        findViewById<ImageView>(R.id.ivBigImage).setOnClickListener {
            disMissBigImage()
        }
    }

    /**
     * Zooms the tapped thumbnail into the full-screen image view, ignoring taps while an animation
     * is running.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }
        val expandedImageView = findViewById<ImageView>(R.id.ivBigImage)
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content).getGlobalVisibleRect(finalBounds, globalOffset)
        // Both rectangles are shifted into the content frame's coordinates, because View.X and
        // View.Y are relative to the parent.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)
        // the big image grows from nothing at the thumbnail's position
        val startScale = 0f
        // The aspect ratios decide which dimension of startBounds is adjusted. With startScale 0,
        // the delta is minus half the thumbnail size, so that dimension collapses to its centre.
        // Example: a thumbnail 100 wide with left 40 gets left = right = 90.
        if (finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height()) {
            val startWidth = startScale * finalBounds.width()
            val deltaWidth = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight = startScale * finalBounds.height()
            val deltaHeight = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }
        // Fades in the dark backdrop, making it visible as soon as the fade starts.
        val a = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 0f, 1f)
        a.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.VISIBLE
            }
        })
        a.duration = 200
        a.start()
        expandedImageView.visibility = View.VISIBLE
        // A pivot at the top-left keeps scaling consistent with the X and Y animation, which moves
        // that corner from the start point to finalBounds.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f
        val set = AnimatorSet()
        set
                .play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                        startBounds.left.toFloat(), finalBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        startBounds.top.toFloat(), finalBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y,
                        startScale, 1f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set
    }

    /**
     * Reverses the zoom: it shrinks the image to scale 0 at startBounds and fades out the
     * backdrop. Both views are set to GONE when their animations end.
     */
    private fun disMissBigImage() {
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.X, startBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.SCALE_X, 0f))
                .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.SCALE_Y, 0f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.ivBigImage).visibility = View.GONE
                mCurrentAnimator = null

            }
        })
        val a = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 1f, 0f)
        a.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.GONE
            }
        })
        a.duration = 200
        a.start()
        set.start()
        mCurrentAnimator = set
    }

    /**
     * While the big image is visible, back closes it instead of leaving the screen.
     */
    override fun onBackPressed() {
        val v = findViewById<ImageView>(R.id.ivBigImage)
        if (v.visibility == View.VISIBLE)
            disMissBigImage()
        else
            super.onBackPressed()
    }

    /**
     * Must run before initPresenter, which returns the injected mPresenter.
     */
    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): FMPJPresenter {
        return mPresenter
    }

    /**
     * Either "7" for the last-week view or a start date string; endDay is used only with a start
     * date.
     */
    lateinit var day: String
    lateinit var endDay: String
}
