/*
 * Shows review statistics for a chosen date range and branch: a daily trend drawn as a stacked bar
 * chart or a line chart, a pie chart of each source's share, and a per-shop list of review counts
 * split into good and bad. Every full refresh goes through getData, which updates the header
 * labels, starts the spinner and sends three presenter requests. The presenter answers through the
 * Success callbacks, and each one stops the spinner and rebuilds only its own section. The popups,
 * the date dialog and the sort toggles all write the shared fields day, endDay, branch and sort
 * before they trigger a reload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import javax.inject.Inject

import kotlinx.android.synthetic.main.fr_shujutongji.*
import kotlinx.android.synthetic.main.fr_shujutongji.view.*
import kotlinx.android.synthetic.main.item_pinglun_liang.view.*
import kotlinx.android.synthetic.main.pop_bar_style.view.*
import kotlinx.android.synthetic.main.pop_time_style.view.*
import kotlinx.android.synthetic.main.re_shop.view.*

import org.joda.time.DateTime

class ShujuTongjiFragment : BaseFragment<ShujuTongjiContract.View, ShujuTongjiContract.Presenter>(), ShujuTongjiContract.View {
    @Inject lateinit var inf: LayoutInflater

    /**
     * Returned from initPresenter, so the base class holds the same presenter object that this
     * fragment calls directly.
     */
    @Inject lateinit var mPresenter: ShujiTongjiPresenter

    /**
     * Fills inf and mPresenter. Both are lateinit, so using either before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): ShujuTongjiContract.Presenter {
        return mPresenter
    }

    override val layoutResId = R.layout.fr_shujutongji

    private lateinit var timePop: PopupWindow
    private lateinit var barStylePop: PopupWindow
    /**
     * The default range is the last seven days, counting today. If today is the 10th, day falls on
     * the 4th and endDay on the 10th.
     */
    var day = DateTime.now().minusDays(6)
    var endDay = DateTime.now()
    private var shopPop: BgPopWindow? = null
    /**
     * Index of the selected city in the left list of the shop popup. A branch pick reads
     * cityAndShop.shops at this index.
     */
    private var currentLeftShopPos = 0
    /**
     * An empty value means all shops. getData then shows the all-shops label, and the empty string
     * is sent to the presenter as the branch.
     */
    private var branch: String = ""
    private var isWaimai = false
    /**
     * Set to 1 by tvZhengxu and -1 by tvDaoxu. Only compareComment receives it.
     */
    private var sort = 1
    /**
     * Set in onViewCreated from isWaimai. getData reads it, so getData must not run before that
     * assignment.
     */
    private lateinit var type: String//comment waimai
    /**
     * Created on first use, from the custom option in the time popup. Confirm rejects a range
     * longer than a year with a toast and leaves the dialog open; otherwise it copies the dialog
     * dates into day and endDay and reloads.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    val toast = Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT)
                    toast
                            .show()
                } else {
                    day = formartTwo(startDate)
                    endDay = formartTwo(endDate)
                    // Qualified to make clear that the fragment reloads, not the TimeDialog that
                    // is the receiver inside apply.
                    this@ShujuTongjiFragment.getData()
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * An empty string means no preset value. onViewCreated applies the dates only when both
         * are non-empty, and it uses the shop string directly as branch.
         */
        fun newInstance(isWaimai: Boolean,
                        startTime: String = "",
                        endTime: String = "",
                        shop: String = ""): ShujuTongjiFragment {
            val fr = ShujuTongjiFragment()
            val args = Bundle()
            args.putBoolean("isWaimai", isWaimai)
            args.putString("startTime", startTime)
            args.putString("endTime", endTime)
            args.putString("shop", shop)
            fr.arguments = args
            return fr
        }
    }

    /**
     * Order matters here. The charts are set up before any data can arrive, and type, branch and
     * the dates are read from arguments before getData uses them. iniBarPop must also run before
     * the tvBarStrText listener can open barStylePop.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barChart.init()
        lineChart.init()
        pieChart.init()
        pieChartWaimai.init()

        // A null argument becomes empty. If only one of the two dates is given, both are ignored
        // and the seven-day default stays.
        var inDay = arguments.getString("startTime") ?: ""
        var inEndDay = arguments.getString("endTime") ?: ""
        branch = arguments.getString("shop") ?: ""
        if (inDay.isNotEmpty() && inEndDay.isNotEmpty()) {
            this.day = formartThree(inDay)
            this.endDay = formartThree(inEndDay)
        }

        isWaimai = arguments.getBoolean("isWaimai")

        type = if (isWaimai) {
            "waimai"
        } else {
            "comment"
        }

        // Exactly one of the two source blocks is visible. sourceThanSuccess fills the one that
        // matches isWaimai.
        waimaiLay.visibility = if (isWaimai) View.VISIBLE else View.GONE
        otoLay.visibility = if (isWaimai) View.GONE else View.VISIBLE
        swipeRefreshLayout.initColor()
        swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
        iniBarPop()
        tvBarStrText.setOnClickListener {
            barStylePop.showAsDropDown(tvBarStrText, dp(10), 0)
        }
        tvBarStrText.text = "柱状图".withMyArrow()
        // The initial selection matches the starting value sort = 1.
        tvZhengxu.isSelected = true
        // The sort toggles reload only the comparison list. The trend and the pie charts keep
        // their data.
        tvZhengxu.setOnClickListener {
            sort = 1
            tvZhengxu.isSelected = true
            tvDaoxu.isSelected = false
            getCompareData()
        }
        tvDaoxu.setOnClickListener {
            sort = -1
            tvZhengxu.isSelected = false
            tvDaoxu.isSelected = true
            getCompareData()
        }
        // shopPop stays null until loadCityShopSuccess builds it, so a tap before the branch list
        // arrives does nothing.
        tvAllShop.setOnClickListener {
            shopPop?.show(tvAllShop)
        }

        getData()
        // The result comes back through loadCityShopSuccess, which builds the shop popup.
        mPresenter.getBranchShop()
        iniTimePop()
        tvAllTime.setOnClickListener {
            timePop.showAsDropDown(tvAllTime)
        }

        // Opens the full ranking with the current range and mode. The selected branch and the sort
        // order are not passed.
        tvSeeAll.setOnClickListener {
            GoodRateStarSortActivity.actionStart(mActivity, day.toParamsFormart(), endDay.toParamsFormart(), isWaimai)
        }

        // The host activity must be OTwoOActivity, or this cast throws ClassCastException.
        tvSeeComment.setOnClickListener {
            (mActivity as OTwoOActivity).toComment()
        }
    }

    /**
     * Uses view!!, so it may only be called while the fragment's view exists. All three requests
     * use the same range, type and branch.
     */
    fun getData() {
        val shopName: SpannableString = if (branch.isEmpty()) {
            "全部门店".withMyArrow()
        } else {
            branch.withMyArrow()
        }
        view!!.tvAllShop.text = shopName

        view!!.tvAllTime.text = (day.toShowFormart() + "~" + endDay.toShowFormart()).withMyArrow()

        // Posted rather than set directly, so the spinner is turned on in a later message-loop
        // pass, even when getData is called from onViewCreated.
        view!!.swipeRefreshLayout.post {
            view!!.swipeRefreshLayout.isRefreshing = true
        }

        mPresenter.commentTrend(day.toParamsFormart(), endDay.toParamsFormart(), 0, type, branch)
        mPresenter.sourceThan(day.toParamsFormart(), endDay.toParamsFormart(), 0, type, branch)
        getCompareData()
    }

    /**
     * Kept separate from getData so a change of sort order re-requests only the ranking.
     */
    private fun getCompareData() {
        mPresenter
                .compareComment(day.toParamsFormart(), endDay.toParamsFormart(), 0, type, branch, sort)
    }

    /**
     * If data is null, no popup is built and the shop label does nothing when tapped.
     */
    override fun loadCityShopSuccess(data: CityAndShop?) {
        if (data != null) {
            iniShop(data)
        }
    }

    /**
     * The list is cleared and the see-all link hidden first, so null or empty data leaves an empty
     * section. At most 10 rows are shown. With totalCount 25 there are 10 rows and the link; with
     * totalCount 4 there are 4 rows and no link. Rows are read from data.list by index up to that
     * count, so the list must hold at least that many entries.
     */
    override fun compareCommentSuccess(data: CompareComment?) {
        if (view!!.swipeRefreshLayout.isRefreshing) {
            view!!.swipeRefreshLayout.isRefreshing = false
        }

        view!!.llPinglunLiang.removeAllViews()
        view!!.tvSeeAll.visibility = View.GONE
        if (data != null && !data.list.isEmpty()) {
            var max = if (data.totalCount > 10) {
                view!!.tvSeeAll.visibility = View.VISIBLE
                10
            } else {
                view!!.tvSeeAll.visibility = View.GONE
                data.totalCount
            }
            for (i in 0 until max) {
                val share = data.list[i]
                val childView = inf.inflate(R.layout.item_pinglun_liang, null, false)
                childView.tvShopName.text = share.shopName
                childView.tvNum.text = share.count.toString()
                // These casts require viewGood, viewbad and viewEmpty to sit in a LinearLayout
                // inside item_pinglun_liang, where the three weights divide one row.
                val goodLp = childView.viewGood.layoutParams as LinearLayout.LayoutParams
                goodLp.weight = share.count * (share.rate / 100.0f) / data.max
                val badLp = childView.viewbad.layoutParams as LinearLayout.LayoutParams
                // Each row's weights are fractions of data.max. With max 200, count 100 and rate
                // 80: good 100 × 0.8 / 200 = 0.4, bad 100 × 0.2 / 200 = 0.1, empty 0.5.
                badLp.weight = share.count * ((100 - share.rate) / 100.0f) / data.max
                val emptyLp = childView.viewEmpty.layoutParams as LinearLayout.LayoutParams
                // For any row the three weights add up to 1. A shop whose count equals data.max
                // fills the whole width, and every other bar is drawn to that same scale.
                emptyLp.weight = (data.max.toFloat() - share.count) / data.max
                view!!.llPinglunLiang.addView(childView)
            }
        }
    }

    /**
     * Source entries are mapped to fixed label slots by position, so the presenter's order must
     * match the layout. A list that is too short for the current mode (fewer than 3 or 4 entries)
     * leaves the previous values on screen, though the spinner still stops.
     */
    override fun sourceThanSuccess(data: ArrayList<SourceThan>?) {
        if (view!!.swipeRefreshLayout.isRefreshing) {
            view!!.swipeRefreshLayout.isRefreshing = false
        }
        if (isWaimai) {
            if (data != null && data.isNotEmpty() && data.size >= 3) {
                view!!.tvBaiduWaimai.text = data[0].sourceZh
                view!!.tvBaiduWaimaiRate.text = "${data[0].rate}%"
                view!!.tvBaiduwaimaiNum.text = "${data[0].count}条"
                view!!.tvEle.text = data[1].sourceZh
                view!!.tvEleRate.text = "${data[1].rate}%"
                view!!.tvEleNum.text = "${data[1].count}条"
                view!!.tvmeituanwaimai.text = data[2].sourceZh
                view!!.tvmeituanwaimaiRate.text = "${data[2].rate}%"
                view!!.tvmeituanwaimaiNum.text = "${data[2].count}条"
                // The pie gets every entry in the list, including any beyond the labelled slots.
                pieChartWaimai.data = initPieChartTreatData(data, true)
                pieChartWaimai.animateX(200)
            }
        } else {
            if (data != null && data.isNotEmpty() && data.size >= 4) {
                view!!.tvDazhongdianping.text = data[0].sourceZh
                view!!.tvDazhongdianpingRate.text = "${data[0].rate}%"
                view!!.tvDazhongdianpingRateNum.text = "${data[0].count}条"
                view!!.tvMetituan.text = data[1].sourceZh
                view!!.tvMeituanRate.text = "${data[1].rate}%"
                view!!.tvMeituanRateNum.text = "${data[1].count}条"
                view!!.tvNuomi.text = data[2].sourceZh
                view!!.tvNuomiRate.text = "${data[2].rate}%"
                view!!.tvNuomiRateNum.text = "${data[2].count}条"
                view!!.tvKoubei.text = data[3].sourceZh
                view!!.tvKoubeiRate.text = "${data[3].rate}%"
                view!!.tvKoubeiRateNum.text = "${data[3].count}条"
                // The fifth slot appears only when there are exactly five entries. With four or
                // six entries it is hidden.
                if (data.size == 5) {
                    view!!.tvYazuo.text = data[4].sourceZh
                    view!!.tvYazuoRate.text = "${data[4].rate}%"
                    view!!.tvYazuoRateNum.text = "${data[4].count}条"
                    view!!.tvYazuo.visibility = View.VISIBLE
                    view!!.tvYazuoRate.visibility = View.VISIBLE
                    view!!.tvYazuoRateNum.visibility = View.VISIBLE
                    view!!.t5.visibility = View.VISIBLE
                } else {
                    view!!.tvYazuo.visibility = View.GONE
                    view!!.tvYazuoRate.visibility = View.GONE
                    view!!.tvYazuoRateNum.visibility = View.GONE
                    view!!.t5.visibility = View.GONE
                }
                pieChart.data = initPieChartTreatData(data, false)
                // A 1×1 scale is an identity matrix, so this resets any zoom or pan on the pie
                // before it animates.
                val mTempM = Matrix()
                mTempM.postScale(1f, 1f)//当前是X轴放大倍数1倍，y轴不放大
                pieChart.viewPortHandler.refresh(mTempM, pieChart, true)
                pieChart.animateX(200)
            }
        }
    }

    /**
     * numbers[0] holds the total per day, numbers[1] the good count and numbers[2] the bad count.
     * The length of numbers[0] sets how many days are drawn. tvStart and tvEnd are filled only
     * when there are at least two days.
     */
    override fun commentTrendSuccess(commentTrend: CommentTrend?) {
        if (view!!.swipeRefreshLayout.isRefreshing) {
            view!!.swipeRefreshLayout.isRefreshing = false
        }

        if (commentTrend != null) {
            if (commentTrend.days.size > 1) {
                view!!.tvStart.text = commentTrend.days[0]
                view!!.tvEnd.text = commentTrend.days[commentTrend.days.size - 1]
            }
            // The line chart shows no x labels. tvStart and tvEnd show the range instead, and they
            // are visible only in line mode.
            view!!.lineChart.xAxis.setValueFormatter { _, _ ->
                ""
            }

            view!!.tvTotalNum.text = "共${commentTrend.totalNum}条评论"
            view!!.tvBadNum.text = "${commentTrend.badNum}"
            view!!.tvGoodNum.text = "${commentTrend.goodNum}"
            // With no daily data the totals are still updated, but both charts keep whatever they
            // showed before.
            if (commentTrend.numbers.isEmpty() || commentTrend.numbers[0].isEmpty()) {
                return
            }
            // The index is clamped to the range of days. A label is shown only at multiples of 8,
            // at the first bar and at the last bar. With 20 days, labels appear at 0, 8, 16 and
            // 19.
            view!!.barChart.xAxis.setValueFormatter { value, axis ->
                val index = value.toInt()
                val index1 = Math.max(index, 0)
                val index2 = Math.min(index1, commentTrend.days.size - 1)
                if (index2 % 8 == 0 ||
                        index2 == commentTrend.numbers[0].size - 1 ||
                        index2 == 0) {
                    commentTrend.days[index2]
                } else {
                    ""
                }
            }
            view!!.barChart.data = initTreatData(commentTrend)
            view!!.lineChart.data = initLineChartTreatData(commentTrend)
            view!!.lineChart.animateX(200)
            // Zooming by bars/25 keeps about 25 bars in view. With 50 days the x scale becomes 2;
            // with 25 or fewer days no zoom is applied.
            val rate = commentTrend.numbers[0].size/25f//默认最多显示25柱
            if (commentTrend.numbers[0].size <= 25) {
                view!!.barChart.canResEvent = false
                val mTempM = Matrix()
                mTempM.postScale(1f, 1f)//当前是X轴放大倍数1倍，y轴不放大
                view!!.barChart.viewPortHandler.refresh(mTempM, barChart, false)
                view!!.barChart.animateX(1000)
            } else {
                view!!.barChart.canResEvent = true
                val mTempM = Matrix()
                mTempM.postScale(rate, 1f)//默认最多显示25柱
                view!!.barChart.viewPortHandler.refresh(mTempM, barChart, false)
                view!!.barChart.animateX(1000)
            }
        }
    }

    /**
     * Each day becomes one stacked bar at x = i, made of the good count and the bad count.
     * numbers[1] and numbers[2] must be at least as long as numbers[0].
     */
    private fun initTreatData(c: CommentTrend): BarData {
        val yVals1 = ArrayList<BarEntry>()

        for (i in 0 until c.numbers[0].size) {
            val good = c.numbers[1][i]
            val bad = c.numbers[2][i]
            val vs = BarEntry(i.toFloat(), floatArrayOf(good, bad))
            yVals1.add(vs)
        }

        val set1: BarDataSet
        set1 = BarDataSet(yVals1, "")
        set1.init()
        // The colours apply to the stack segments in order: the first to good, the second to bad.
        set1.setColors(this@ShujuTongjiFragment.resources.getColor(R.color.mainGreen),
                this@ShujuTongjiFragment.resources.getColor(R.color.noHuifu))
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)
        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        // Bar width grows linearly from MIN_BarChart_W at 7 bars to Max_BarChart_W at 25 bars.
        // With 16 bars the factor is (16 − 7) / 18 = 0.5, halfway between the two. At 25 bars the
        // formula would give Max_BarChart_W, so the two branches meet there.
        if (yVals1.size >= 25) {
            data.barWidth = Constant.Max_BarChart_W
        } else {
            if (yVals1.size > 7) {
                data.barWidth = (yVals1.size - 7) / 18f * (Constant.Max_BarChart_W - Constant.MIN_BarChart_W) + Constant.MIN_BarChart_W
            } else {
                data.barWidth = 0.1f
            }
        }
        return data
    }

    /**
     * One slice per source, sized by its count. Colours are assigned by index in the same order as
     * the label slots. Slice values are not drawn on the chart, because the text views show them.
     */
    private fun initPieChartTreatData(data: ArrayList<SourceThan>, isWaibai: Boolean): PieData {
        val yVals1 = ArrayList<PieEntry>()

        for (i in 0 until data.size) {
            yVals1.add(PieEntry(data[i].count.toFloat()))
        }

        val set1: PieDataSet
        set1 = PieDataSet(yVals1, "")
        set1.setDrawValues(false)
        if (isWaibai) {
            set1.setColors(this@ShujuTongjiFragment.resources.getColor(R.color.baidu_red),
                    this@ShujuTongjiFragment.resources.getColor(R.color.ele_blue),
                    color(R.color.mainOrange))
        } else {
            set1.setColors(this@ShujuTongjiFragment.resources.getColor(R.color.mainOrange),
                    this@ShujuTongjiFragment.resources.getColor(R.color.mainGreen),
                    this@ShujuTongjiFragment.resources.getColor(R.color.noHuifu),
                    this@ShujuTongjiFragment.resources.getColor(R.color.darkOrange),
                    this@ShujuTongjiFragment.resources.getColor(R.color.yellow))
        }
        val data = PieData(set1)
        data.setValueTextSize(10f)
        return data
    }

    /**
     * Builds three lines from the same daily arrays: total, good and bad. Each point sits at x = i
     * + 0.2.
     */
    private fun initLineChartTreatData(c: CommentTrend): LineData {
        val yVals1 = ArrayList<Entry>()
        val yVals2 = ArrayList<Entry>()
        val yVals3 = ArrayList<Entry>()

        for (i in 0 until c.numbers[0].size) {
            val vs = c.numbers[0][i]
            yVals1.add(Entry(i + 0.2f, vs.toFloat()))
            val good = c.numbers[1][i]
            yVals2.add(Entry(i + 0.2f, good.toFloat()))
            val bad = c.numbers[2][i]
            yVals3.add(Entry(i + 0.2f, bad.toFloat()))
        }

        val set1: LineDataSet
        val set2: LineDataSet
        val set3: LineDataSet

        set1 = LineDataSet(yVals1, "")
        set1.setColors(this@ShujuTongjiFragment.resources.getColor(R.color.mainOrange))
        set1.init()
        set2 = LineDataSet(yVals2, "")
        set2.setColors(this@ShujuTongjiFragment.resources.getColor(R.color.mainGreen))
        set2.init()
        set3 = LineDataSet(yVals3, "")
        set3.setColors(this@ShujuTongjiFragment.resources.getColor(R.color.noHuifu))
        set3.init()

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)
        dataSets.add(set3)
        return LineData(dataSets)
    }


    /**
     * The popup height fits four items. Each preset writes day and endDay and then reloads; the
     * custom option hands off to timeDialog, which reloads when confirmed.
     */
    private fun iniTimePop() {
        val view = inf.inflate(R.layout.pop_time_style, null)
        timePop = PopupWindow(view, dp(120), resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 4, true)
        view.tvJinqitian.setOnClickListener {
            day = DateTime.now().minusDays(6)
            endDay = DateTime.now()
            getData()
            timePop.dismiss()
        }
        view.tvShangzhou.setOnClickListener {
            // Joda's minimum and maximum dayOfWeek are Monday and Sunday, and the current time of
            // day is kept. On Wednesday the 15th this gives Monday the 6th through Sunday the
            // 12th.
            day = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
            endDay = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
            getData()
            timePop.dismiss()
        }
        view.tvShangyue.setOnClickListener {
            // Builds the first and last day of the previous month as date strings. In March this
            // gives the 1st of February and the 28th, or the 29th in a leap year.
            day = formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01")
            endDay = formartThree(DateTime.now().minusMonths(1)
                    .toString("yyyy-MM") + "-" + DateTime.now().minusMonths(1).dayOfMonth().maximumValue)
            getData()
            timePop.dismiss()
        }
        view.tvZixuan.setOnClickListener {
            // The dialog is filled with the current range. Its confirm handler does the reload.
            timeDialog.setCheckDate(this@ShujuTongjiFragment.day, this@ShujuTongjiFragment.endDay)
            timeDialog.show()
            timePop.dismiss()
        }
        // A background is set so that touches outside can dismiss the popup, which older platform
        // versions require.
        val dw = ColorDrawable(0x00000000)
        timePop.setBackgroundDrawable(dw)
        timePop.isOutsideTouchable = true
    }

    /**
     * Switches between the two charts. commentTrendSuccess always fills both, so switching needs
     * no reload. tvStart and tvEnd appear only with the line chart, whose x labels are blank.
     */
    private fun iniBarPop() {
        val view = inf.inflate(R.layout.pop_bar_style, null)
        barStylePop = PopupWindow(view, dp(90), resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 2, true)
        view.tvZhuBar.setOnClickListener {
            tvBarStrText.text = "柱状图".withMyArrow()
            rlChartZhishi.visibility = View.VISIBLE
            rlChartZhishiXian.visibility = View.GONE
            barChart.visibility = View.VISIBLE
            lineChart.visibility = View.GONE
            tvStart.visibility = View.GONE
            tvEnd.visibility = View.GONE
            barStylePop.dismiss()
        }
        view.tvZhexianStar.setOnClickListener {
            tvBarStrText.text = "折线图".withMyArrow()
            rlChartZhishi.visibility = View.GONE
            rlChartZhishiXian.visibility = View.VISIBLE
            barChart.visibility = View.GONE
            lineChart.visibility = View.VISIBLE
            tvStart.visibility = View.VISIBLE
            tvEnd.visibility = View.VISIBLE
            barStylePop.dismiss()
        }
        barStylePop.setBackgroundDrawable(resources.getDrawable(R.drawable.list_item_selector))
        barStylePop.isOutsideTouchable = true
    }

    /**
     * Builds the popup again on each successful load. Left clicks change the city and swap the
     * shop list shown on the right. Right clicks store the shop name as branch, mark it, reload
     * and close the popup. cityAndShop.shops must have at least one entry.
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val contentView = inf.inflate(R.layout.re_shop, null)
        contentView.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        contentView.rightRecycle.layoutManager = LinearLayoutManager(mActivity)
        val cityList = cityAndShop.citys
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(cityList, currentLeftShopPos)
        contentView.leftRecycle.adapter = leftAdapter
        val branchList = cityAndShop.shops[0]
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(branchList, branch)
        //设置左列表监听,调整右列表门店数据
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            currentLeftShopPos = position
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }
        contentView.rightRecycle.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            branch = cityAndShop.shops[currentLeftShopPos][position]
            rightAdapter.setCheck(branch)
            getData()
            // shopPop is assigned at the end of this method, before the popup can be shown, so it
            // is not null when a row is clicked.
            shopPop!!.dismiss()
        }
        shopPop = BgPopWindow(WPX, mActivity)
        shopPop!!.setSelfView(contentView, dp(300))
    }
}
