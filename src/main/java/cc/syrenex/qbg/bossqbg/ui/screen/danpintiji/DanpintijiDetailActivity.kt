/*
 * Shows one keyword's detail screen: a header with a trend line chart and a per-shop comparison
 * bar list, above a paged, pull-to-refresh list of posts whose images can be zoomed to full
 * screen. The filters branch, keyword, day and endDay come from the launching intent. getData is
 * first called at the end of iniView, after the adapter and header exist, because it reads both.
 * Each refresh starts three independent token-chained requests: ItemQueTrendT fills the chart, ks
 * fills the bar list, and WeiBoTiDetail loads the current page of posts into mDatas. page and
 * totalPage are shared by WeiBoTiDetail, pageD and complate to drive load-more, and
 * mCurrentAnimator keeps zoom-in and zoom-out from overlapping.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.ItemQueTrend
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.KeyContrast
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ItemQueTrendReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.KeyContrastReq
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.QuestListReqT
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboFragment.WeiboAdapter
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weibo
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.safe

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.ac_tiji_detail.*
import kotlinx.android.synthetic.main.item_mendian_duibi.view.*
import kotlinx.android.synthetic.main.tom_fumian_top.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class DanpintijiDetailActivity : MActivity() {
    override val layoutResId = R.layout.ac_tiji_detail

    /**
     * The next page number to request; every refresh path resets it to 1, and it is incremented
     * only after a successful page load.
     */
    var page = 1
    /**
     * Replaced by the server's value on each successful page; complate compares it with page to
     * decide whether load-more continues.
     */
    var totalPage = 1

    /**
     * The list backing adapter; WeiBoTiDetail changes it in place and complate calls
     * notifyDataSetChanged afterwards.
     */
    private val mDatas = ArrayList<Weibo>()

    lateinit var adapter: WeiboAdapter

    /**
     * The pattern "0" prints whole numbers; for example 25.6 becomes "26" under DecimalFormat's
     * default half-even rounding.
     */
    private var formatNoZero = DecimalFormat("0")
    /**
     * Inflated once and reused across refreshes as the adapter header; later requests rebuild its
     * content in place.
     */
    private lateinit var topView: View

    lateinit var day: String
    lateinit var endDay: String
    lateinit var branch: String
    private lateinit var keyword: String

    override fun iniView() {
        // Missing extras become empty strings, so these lateinit fields are set before any request
        // reads them.
        branch = intent.getStringExtra("branch")?:""
        keyword = intent.getStringExtra("keyword")?:""
        day = intent.getStringExtra("day")?:""
        endDay = intent.getStringExtra("endDay")?:""

        tvTitle.text = keyword
        // An empty branch is shown with the fixed all-shops label instead of a branch name.
        val time = if (branch.isEmpty()) "全店" else branch

        // The literal day "7" is shown with a preset suffix; any other value is shown as the range
        // day~endDay.
        val tv = if (day == "7") time +"/7天内" else (time + "/" + day + "~" + endDay)


        tvShops.text = tv
        srl.initColor()

        ivBack.setOnClickListener {finish()}

        recycleView.layoutManager = LinearLayoutManager(mActivity)
        // Tapping an image inside a row passes the thumbnail view and its URL to
        // zoomImageFromThumb.
        adapter = WeiboAdapter(mDatas) { iv, url ->
            zoomImageFromThumb(iv, url)
        }
        // Load-more calls pageD with the current page value, so the page number moves forward only
        // after a success.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageD()
        }, recycleView)

        recycleView.adapter = adapter

        adapter.setOnItemClickListener { _, _, i ->
            startActivity<WeiboDetailActivity>("weibo" to (adapter.data[i] as Weibo).safe())
        }

        topView = View.inflate(mActivity, R.layout.tom_fumian_top, null)
        topView.lineChart.init()

        // tvSame starts selected, matching the chart being visible; the two click handlers keep
        // the selected flags and the visibility of lineChart and llContent opposite to each other.
        topView.tvSame.isSelected = true

        topView.tvSame.setOnClickListener {
            topView.llContent.visibility = View.GONE
            topView.lineChart.visibility = View.VISIBLE
            topView.tvNoSame.isSelected = false
            topView.tvSame.isSelected = true
        }

        topView.tvNoSame.setOnClickListener {
            topView.llContent.visibility = View.VISIBLE
            topView.lineChart.visibility = View.GONE

            topView.tvNoSame.isSelected = true
            topView.tvSame.isSelected = false
        }
        getData()
    }

    override fun listener() {
        ivBigImage.setOnClickListener { disMissBigImage() }
        // Retry and pull-to-refresh both restart from page 1, so mDatas is cleared when the new
        // first page arrives.
        tvChongshi.setOnClickListener {
            page = 1
            getData()
        }

        srl.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun getData() {
        // error() removes the header when no posts have loaded, so the header is added back here
        // before a retry; the count check keeps it from being added twice.
        if (adapter.headerLayoutCount == 0) adapter.addHeaderView(topView)
        srl.post {
            srl.isRefreshing = true
        }

        tvChongshi.visibility = View.GONE

        // Dates are converted only when day is not "7" and is longer than three characters.
        // Otherwise day is sent unchanged and the end time stays empty; for example day "7" sends
        // "7" with "".
        var stime = day
        var entime = ""
        if (stime != "7") {
            if (stime.isNotEmpty()) {
                if (stime.length > 3) {
                    stime = formart(day).toParamsFormart()
                    entime = formart(endDay).toParamsFormart()
                }
            }
        }

        // The three requests run independently, so whichever of them finishes first may clear the
        // refresh spinner.
        ItemQueTrendT(branch, "3", stime, entime, keyword)
        ks("0", stime, 3, entime,keyword)
        pageD()
    }

    private fun pageD() {
        // Only the first page shows the refresh spinner; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            srl.post {
                srl.isRefreshing = true
            }
        }

        // Same date conversion as getData, repeated because load-more reaches pageD without going
        // through getData.
        var stime = day
        var entime = ""
        if (stime != "7") {
            if (stime.isNotEmpty()) {
                if (stime.length > 3) {
                    stime = formart(day).toParamsFormart()
                    entime = formart(endDay).toParamsFormart()
                }
            }
        }

        WeiBoTiDetail(branch, stime, entime, keyword)
    }

    private fun WeiBoTiDetail(shopNameEn: String, timeStart: String, times: String, keyword: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    // The device id is read from preferences, with an empty default, each time the
                    // token emits.
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // QuestListReqT receives times, the end time, before timeStart; shop is then
                    // set from the logged-in user's shopNameEn after shopNameEn has gone in as the
                    // first argument.
                    apiService.WeiBoTiDetail(QuestListReqT(shopNameEn, times, page, timeStart,keyword).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = deviceId
                        token = it
                        uid = App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (isSuccess(it)) {
                                val dat = it["data"].asJsonObject
                                totalPage = dat["totalPage"].asInt
                                val u: ArrayList<Weibo> = gson.fromJson(dat["list"], object : TypeToken<ArrayList<Weibo>>() {}.type)
                                // The first page replaces the list; each later page is appended to it.
                                if (page == 1) mDatas.clear()
                                mDatas.addAll(u)
                                // page is advanced only here, so a failed or rejected response
                                // leaves it on the same page for the next load-more.
                                page++
                            }
                        },
                        {
                            // A failure after the first page marks the footer as failed so
                            // load-more can be retried; a first-page failure is handled by error()
                            // alone.
                            if (page > 1) adapter.loadMoreFail()
                            error()
                        },
                        {complate()}
                )
        )
    }

    private fun error() {
        srl.isRefreshing = false
        // With no posts at all, the header is dropped and the retry button is shown; when posts
        // already exist, both the header and the list stay.
        if (mDatas.isEmpty()) {
            if (adapter.headerLayoutCount == 1) adapter.removeHeaderView(topView)
            tvChongshi.visibility = View.VISIBLE
        }
    }

    private fun complate() {
        srl.isRefreshing = false
        empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
        // page is already the next page to ask, so load-more stays active until the last page
        // (page totalPage) has come.
        if (page <= totalPage) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
        adapter.notifyDataSetChanged()
    }

    fun ItemQueTrendT(branch: String, type: String, day: String, endDay: String, keyword: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.ItemQueTrendT(ItemQueTrendReq(branch, endDay, day, keyword, type).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = deviceId
                        token = it
                        uid = App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (isSuccess(it)) {
                                val shops: ItemQueTrend = gson.fromJson(it["data"], object : TypeToken<ItemQueTrend>() {}.type)
                                var a = 0.0f
                                // a ends as the largest value in numbers, or 0 when numbers is
                                // empty.
                                shops.numbers.forEach { if (a < it) a = it }

                                // ddd rounds a up to the next multiple of 5: a=13 gives 13%5=3 and
                                // ddd=2, so the maximum is 15, while a=10 gives ddd=0 and stays
                                // 10.
                                val ddd = if ((a % 5) == 0.0f) 0f else (5 - (a%5)).toFloat()

                                topView.lineChart.axisLeft.axisMinimum = 0.0f
                                // The axis maximum never drops below 5, so an empty or all-zero
                                // series still gets a 0..5 axis, and a=2 also ends at 5.
                                topView.lineChart.axisLeft.axisMaximum = Math.max(a + ddd,5.0f).toFloat()

                                topView.lineChart.xAxis.valueFormatter = object : IAxisValueFormatter {
                                    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                                        //X轴自定义坐标 越界处理，避免由于又放大或缩小时候越界
                                        val pos = Math.min(Math.max(value.toInt(), 0), shops.days.size - 1)
                                        val size = shops.days.size
                                        var c = 0
                                        try {
                                            // c is derived from the second axis label entry, and
                                            // stays 0 if that access throws. For size 10 and a
                                            // second entry of 2, c=9, so only position 9 and
                                            // position 0 get a date label.
                                            c = size - axis!!.mEntries[1].toInt() + 1
                                        } catch (e: Exception) {
                                        }
                                        // With c=0 the range becomes 1..size, which, together with
                                        // the pos == 0 case, labels every position.
                                        var a = (c..size).filter { it > 0 }.contains(pos)
                                        if (a) return shops.days[pos] else if (pos == 0) return shops.days[pos] else return ""
                                    }
                                }
                                topView.lineChart.data = initLineChartTreatData(shops)
                                topView.lineChart.animateX(200)
                            }
                        },
                        {
                            // Errors only stop the spinner, and the chart keeps whatever it showed
                            // before.
                            srl.post { srl.isRefreshing = false }
                        },
                        { srl.post { srl.isRefreshing = false } }
                )
        )
    }

    fun ks(score: String, day: String, type: Int, endDay: String, keyword: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.KeyContrast(KeyContrastReq(score, endDay, day, keyword, type).apply {
                        shop = App.app.userInfo?.shopNameEn
                        this.idfv = deviceId
                        token = it
                        uid = App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (isSuccess(it)) {
                                val shops: KeyContrast = gson.fromJson(it["data"], object : TypeToken<KeyContrast>() {}.type)
                                // Old rows are removed first, so repeated refreshes do not stack
                                // rows.
                                topView.llContent.removeAllViews()

                                // w is the full bar width, WPX less 70dp; the total row below
                                // always uses it at full length.
                                val w = WPX - dp(this@DanpintijiDetailActivity, 70)

                                val str = if (day == "7") "7天内评论量" else ("" + day + "~" + endDay)
                                val zz = View.inflate(mActivity, R.layout.item_mendian_duibi, null)
                                zz.tvName.textColor = color(this, R.color.mainOrange)
                                zz.tvName.text = str
                                zz.tvRan.layoutParams.width = w
                                zz.tvRanNum.text = shops.total.toString()
                                topView.llContent.addView(zz)

                                shops.list.forEach {
                                    val a = View.inflate(mActivity, R.layout.item_mendian_duibi, null)
                                    a.tvName.text = it.shopName
                                    // This shop's share of the total as a Float: count 50 of total
                                    // 200 gives 0.25, shown as "25%" and drawn as w*0.25 plus 2dp.
                                    val c: Float = it.count.toFloat() / shops.total
                                    // A zero total shows "0%" instead of formatting the division
                                    // result.
                                    if (shops.total == 0) {
                                        a.tvNameNum.text = "0%"
                                    } else {
                                        val d: String = formatNoZero.format(c * 100) + "%"
                                        a.tvNameNum.text = d
                                    }
                                    // The extra 2dp gives a bar nonzero width even when count is
                                    // zero.
                                    a.tvRan.layoutParams.width = (w * c).toInt() + dp(this@DanpintijiDetailActivity, 2)
                                    a.tvRanNum.text = it.count.toString()
                                    topView.llContent.addView(a)
                                }
                            }
                        },
                        { srl.isRefreshing = false },
                        { srl.isRefreshing = false }
                )
        )
    }

    private fun initLineChartTreatData(c: ItemQueTrend): LineData {
        val colors = ArrayList<Int>()
        colors.add(color(this, R.color.mainOrange))
        val dataSets = ArrayList<ILineDataSet>()
        val yVals = ArrayList<Entry>()
        for (i in 0 until c.numbers.size) {
            val d: Float = c.numbers[i]
            // Each value sits at x = index + 0.2, so value.toInt() in the axis formatter maps it
            // back to the same index in days.
            yVals.add(Entry(i + 0.2f, d))
        }
        val set1 = LineDataSet(yVals, "")
        set1.setColors(colors[0])
        set1.init()

        dataSets.add(set1)
        return LineData(dataSets)
    }

    /**
     * Set only by zoomImageFromThumb and read later by disMissBigImage to shrink the image back to
     * where the thumbnail was.
     */
    private lateinit var startBounds: Rect
    /**
     * Holds the running zoom-in or zoom-out set; each set's onAnimationEnd clears it so the next
     * request is accepted.
     */
    private var mCurrentAnimator: Animator? = null

    private fun zoomImageFromThumb(thumbView: View, url: String) {
        // Ignore the request while an animation is still running.
        mCurrentAnimator?.let {
            if (it.isRunning) return
        }

        GlideUtil.loadNoTransforms(mActivity, url, ivBigImage)

        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content).getGlobalVisibleRect(finalBounds, globalOffset)

        // Both rectangles are taken in screen coordinates and then shifted by the content view's
        // offset, so both are relative to the content view.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale = 0.0f

        // With startScale 0, the chosen branch collapses one side of startBounds to its centre
        // line. A 100px-wide thumbnail gives deltaWidth=(0-100)/2=-50, so left moves right by 50
        // and right moves left by 50.
        if (finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height()) {
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2f
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // The backdrop fade is a separate animator and is not stored in mCurrentAnimator, so only
        // the image animation blocks further taps.
        ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    viewTBack.visibility = View.VISIBLE
                }
            })
            duration = 200
            start()
        }

        ivBigImage.visibility = View.VISIBLE

        // A top-left pivot makes the scale grow from the animated X/Y position, so the image's
        // corner travels from startBounds to finalBounds.
        ivBigImage.pivotX = 0f
        ivBigImage.pivotY = 0f

        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat(), finalBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.Y, startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, startScale, 1f))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, startScale, 1f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    mCurrentAnimator = null
                }
            })
            start()
            // Assigned right after start(); the end listener sets it back to null.
            mCurrentAnimator = this
        }
    }

    private fun disMissBigImage() {
        mCurrentAnimator?.let {
            if (it.isRunning) return
        }
        AnimatorSet().apply {
            // Only target values are given, so the shrink starts from the image's current position
            // and ends at the stored startBounds corner at scale 0.
            play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.Y, startBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, 0f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // The image is hidden only after it has shrunk, and this visibility is what
                    // onBackPressed checks.
                    ivBigImage.visibility = View.GONE
                    mCurrentAnimator = null
                }
            })
            ObjectAnimator.ofFloat(viewTBack, View.ALPHA,1f,0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        viewTBack.visibility = View.GONE
                    }
                })
                duration = 200
                start()
            }
            start()
            mCurrentAnimator = this
        }
    }

    override fun onBackPressed() {
        // While the zoomed image is visible, back closes it instead of leaving the screen; if an
        // animation is still running, disMissBigImage returns and the press does nothing.
        if (ivBigImage.visibility == View.VISIBLE) disMissBigImage()
        else super.onBackPressed()
    }
}
