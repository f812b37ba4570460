/*
 * Builds a screen that charts visitor statistics for one selected market and time range, all
 * fetched through an injected presenter. The mutable fields `market` and `day` are the shared
 * query state: `onCreate` seeds `day` from the intent, and the two popups change one field each
 * and then call `getData`. `getData` fires three presenter requests whose results come back
 * through the `load*Success` callbacks. Those callbacks fill a gender split and stacked bar chart,
 * a pie chart with six labelled segments, a per-capita bar chart and a two-column list of shops.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.ui.view.TimePopupWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.text.DecimalFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_kequn.*

import org.jetbrains.anko.textColor

class KequnActivity : BaseActivity<KequnContract.View, KequnContract.Presenter>(), KequnContract.View {

    @Inject lateinit var inf: LayoutInflater
    @Inject lateinit var mPresenter: KequnPresenter
    /**
     * Created on first use. Picking an item stores it as the current market and reloads
     * everything, and `getData` also rewrites the title label from the new market's name.
     */
    private val marketPop by lazy {
        MarketPopWindow(mActivity).apply {
            itemClick = { param ->
                market = param
                getData()
            }
        }
    }
    /**
     * Reuses the shared time popup: it hides one option and its divider, then relabels the other
     * three. Each option sets the label, stores 3, 6 or 12 in `day`, reloads and closes the popup.
     */
    private val timePop by lazy {
        TimePopupWindow(mActivity).apply {
            contentView.findViewById<TextView>(R.id.tvJinqitian).visibility = View.GONE
            contentView.findViewById<View>(R.id.line).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tvShangzhou).text = "近3个月"
            contentView.findViewById<TextView>(R.id.tvShangyue).text = "近半年"
            contentView.findViewById<TextView>(R.id.tvZixuan).text = "近一年"
            contentView.findViewById<TextView>(R.id.tvShangzhou).setOnClickListener {
                findViewById<TextView>(R.id.tv_time).text = "近3个月".withMyArrow()
                day = 3
                getData()
                dismiss()
            }
            contentView.findViewById<TextView>(R.id.tvShangyue).setOnClickListener {
                findViewById<TextView>(R.id.tv_time).text = "近半年".withMyArrow()
                day = 6
                getData()
                dismiss()
            }
            contentView.findViewById<TextView>(R.id.tvZixuan).setOnClickListener {
                findViewById<TextView>(R.id.tv_time).text = "近一年".withMyArrow()
                day = 12
                getData()
                dismiss()
            }
        }

    }
    /**
     * Current query state read by `getData`. It starts as a default `Market` until the user picks
     * one from `marketPop`.
     */
    var market = MarketPopWindow.Market()
    var day = 3
    /**
     * One decimal place for percentages, e.g. 12.34 becomes "12.3".
     */
    private var format = DecimalFormat("0.0")
    /**
     * No decimal places, used for the per-capita axis, e.g. 12.6 becomes "13".
     */
    private var formatNoZero = DecimalFormat("0")
    /**
     * A null list is replaced with an empty one, so the popup always receives a list.
     */
    override fun loadMarketSuccess(shops: ArrayList<MarketPopWindow.Market>?) {
        marketPop.setData(shops ?: arrayListOf())
    }

    override fun loadCityShopSuccess(shops: CityAndShop?) {}


    override fun loadAttrPortraitSuccess(attrPortrait: AttrPortrait?) {
    }

    override fun initPresenter() = mPresenter


    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_kequn)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        ivBack.setOnClickListener { finish() }
        swipeRefreshLayout.initColor()
        tv_time.visibility = View.VISIBLE
        tvTitleLeft.visibility = View.VISIBLE
        tvTopTitle.text = "客群画像"
        GlideUtil.loadCircle(mActivity, shopIcon(), ivTopIcon)
        pieChart.init()
        barChart.init()
        barChartRenjun.init()
        // A missing extra falls back to "3". The `when` sets a label only for "1", "3", "6" and
        // "12". Any other numeric value still goes into `day` but leaves the label unchanged. The
        // `else` branch runs only for an empty string.
        val dayData = intent.getStringExtra("day") ?: "3"
        if (dayData.isNotEmpty()) {
            when (dayData) {
                "1" -> tv_time.text = "近1个月".withMyArrow()
                "3" -> tv_time.text = "近3个月".withMyArrow()
                "6" -> tv_time.text = "近半年".withMyArrow()
                "12" -> tv_time.text = "近一年".withMyArrow()
            }
            day = dayData.toInt()
        } else {
            tv_time.text = "近3个月".withMyArrow()
        }
        getData()
        // Loads the market list, which reaches the popup through `loadMarketSuccess`.
        mPresenter.market()
        tv_time.setOnClickListener {
            timePop.showAsDropDown(tv_time)
        }
        tvTitleLeft.setOnClickListener {
            marketPop.show(tvTitleLeft)
        }
        swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
    }

    fun getData() {
        tvTitleLeft.text = market.marketName.withMyArrow()
        // Posting defers turning on the spinner until the view's message queue runs, so it also
        // works when called from `onCreate` before layout.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        // The three requests are independent. Each result arrives through its own callback below,
        // in whatever order the presenter delivers them.
        mPresenter.sexAgePortrait(market.marketId, day)
        mPresenter.perPortrait(market.marketId,day)
        mPresenter.offenGoReq(market.marketId, day,1,5)
    }

    override fun loadSexAgePortraitSuccess(data: SexAgePortrait?) {
        // Turns off the spinner started in `getData`, even when `data` is null.
        swipeRefreshLayout.isRefreshing = false
        if (data != null) {
            rlLeftContent.visibility = View.VISIBLE
            // The two views share a horizontal `LinearLayout`, so their weights set how much width
            // each one gets.
            val lp1 = view_nv.layoutParams as LinearLayout.LayoutParams
            val lp2 = view_nan.layoutParams as LinearLayout.LayoutParams
            if(data.womanCount + data.manCount != 0){
                // Weights are each side's share of the total, e.g. 30 women and 70 men give 0.3
                // and 0.7. If both counts are zero, the women's bar gets weight 0 and the men's
                // bar gets 1.
                lp1.weight = data.womanCount.toFloat() / (data.womanCount + data.manCount)
                view_nv.setLayoutParams(lp1)
                lp2.weight = data.manCount.toFloat() / (data.womanCount + data.manCount)
            }else{
                lp1.weight = 0.0f
                view_nv.setLayoutParams(lp1)
                lp2.weight = 1.0f
                view_nan.setLayoutParams(lp2)
            }

            tvNvPercent.text = "${data.percentage.woman}%"
            tvNvNum.text = "(${data.womanCount}人)"
            tvNanPercent.text = "${data.percentage.man}%"
            tvNanNum.text = "(${data.manCount}人)"

            // One stacked entry per age bucket with [woman, man] values. If `man` is shorter, the
            // missing values are 0. For example, with 4 women's values and 3 men's values, index 3
            // becomes [w3, 0]. Men's values beyond the women's count are not plotted.
            val ys = arrayListOf<BarEntry>()
            for (i in 0 until data.woman.size) {
                val good = data.woman[i]
                var bad = 0f
                if(data.man.size > i){
                    bad = data.man[i].toFloat()
                }
                ys.add(BarEntry(i.toFloat(), floatArrayOf(good, bad)))
            }
            // Rounds the axis value down to an index and clamps it into `zkeys`. For example, 7.6
            // becomes 7, and a negative value becomes 0.
            barChart.xAxis.valueFormatter = object: IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis:AxisBase?): String {
                    val pos = Math.min(Math.max(value.toInt(), 0), data.zkeys.size - 1)
                    return data.zkeys[pos]
                }
            }
            barChart.axisLeft.valueFormatter = object:IAxisValueFormatter{
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return "${format.format(value)}%"
                }

            }
            val set1 = BarDataSet(ys, "")
            set1.init()
            // For a stacked set, the colours go to the stack parts in order: yellow for women and
            // blue for men.
            set1.setColors(*intArrayOf(resources.getColor(R.color.yellow), resources.getColor(R.color.huaxiang_blue)))
            val dataSets = arrayListOf<BarDataSet>()
            dataSets.add(set1)
            val d = BarData(dataSets)
            d.setValueTextSize(10f)
            // Bars sit one x-unit apart, so a width of 0.4 leaves a gap of 0.6 between them.
            d.barWidth = 0.4f
            barChart.data = d
            barChart.animateX(1000)


            // The labels are filled only when both lists have exactly six items, one for each of
            // the text views t11 to t66. `totalCount` is the base for each percentage.
            if (data.bKeys.size == 6 && data.bCount.size == 6) {
                var totalCount = 0f

                for (count in data.bCount) {
                    totalCount += count
                }

                for (i in data.bKeys.indices) {
                    textColorStyle(data, i, totalCount)
                }
            }
            // One slice per count, coloured in order by the six colours below, which cycle if
            // there are more slices.
            val yss = arrayListOf<PieEntry>()
            for (x in 0 until data.bCount.size) {
                yss.add(PieEntry(data.bCount[x].toFloat()))
            }
            val set = PieDataSet(yss, "")
            set.setDrawValues(false)
            set.setColors(color(R.color.yellow),
                    color(R.color.mainGreen),
                    color(R.color.noHuifu),
                    color(R.color.huaxiang_blue),
                    color(R.color.qing),
                    color(R.color.mainOrange))
            val d333 = PieData(set)
            pieChart.data = d333
            pieChart.animateX(200)
        }
    }

    /**
     * Builds "key  pct%  (n人)". The percentage is bold and the count is drawn at 0.8 size. For
     * example, a count of 25 out of 200 gives "  12.5%  ". A count of zero gives a fixed "0.0"
     * without dividing.
     */
    private fun textColorStyle(data: SexAgePortrait, pos: Int, total: Float) {
        val o1 = data.bKeys[pos]
        val o2 = if (data.bCount[pos] == 0f) "  " + "0.0" + "%  " else "  " + format.format(data.bCount[pos].toFloat() / total * 100) + "%  "
        val o3 = "(" + data.bCount[pos] + "人)"
        val span = SpannableString(o1 + o2 + o3) //两种字体大小结合的内容
        // `indexOf` finds the first place where each part occurs in the joined text, which gives
        // the span ranges.
        val p1Start = span.indexOf(o2) //设置起始的位置
        val p1end = p1Start + o2.length //设置终止位置
        val p2Start = span.indexOf(o3)
        val p2end = p2Start + o3.length
        span.setSpan(StyleSpan(Typeface.BOLD), p1Start, p1end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(RelativeSizeSpan(0.8f), p2Start, p2end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) //字体大小是原来的0.8倍

        when (pos) {
            0 -> t11.text = span
            1 -> t22.text = span
            2 -> t33.text = span
            3 -> t44.text = span
            4 -> t55.text = span
            5 -> t66.text = span
            6 -> t66.text = span
        }
    }


    /**
     * A null result swaps the chart for the empty-state view. Otherwise the chart is shown again,
     * because an earlier null may have hidden it.
     */
    override fun loadPerPortraitSuccess(perPortrait: PerPortrait?) {
        if (perPortrait == null) {
            tvNo1.visibility = View.VISIBLE
            barChartRenjun.visibility = View.GONE
        } else {
            tvNo1.visibility = View.GONE
            barChartRenjun.visibility = View.VISIBLE
            tvRenjunDesc.text = "全部门店人均消费${perPortrait.per}元"
            val ys = arrayListOf<BarEntry>()
            for (x in 0 until perPortrait.values.size) {
                val y = perPortrait.values[x].toFloat()
                ys.add(BarEntry(x.toFloat(), y))
            }

            // Clamps the axis value into `keys` in the same way as the age chart, so labels never
            // index out of range.
            barChartRenjun.xAxis.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis:AxisBase?): String {
                    val pos = Math.min(Math.max(value.toInt(), 0), perPortrait.keys.size - 1)
                    return perPortrait.keys[pos]
                }
            }
            barChartRenjun.axisLeft.valueFormatter = object : IAxisValueFormatter{
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return "${formatNoZero.format(value)}人"
                }
            }

            val set1 = BarDataSet(ys, "")
            set1.init()
            set1.setColors(*intArrayOf(resources.getColor(R.color.yellow)))
            val dataSets = arrayListOf<BarDataSet>()
            dataSets.add(set1)
            val d = BarData(dataSets)
            d.setValueTextSize(10f)
            d.barWidth = 0.4f
            barChartRenjun.data = d
            barChartRenjun.animateX(1000)
        }
    }

    override fun loadOffenGoSuccess(offenGo: OffenGo?) {
        // Clearing first stops a refresh from adding a second copy of the rows.
        llOfenGoContent.removeAllViews()
        if (offenGo == null) {
            llOfenGoContent.addView(iniNoDataTexview())
        } else {
            val size = offenGo.list.size
            // Rounds the item count up to get two items per row. For example, 5 items need 3 rows
            // and 4 items need 2.
            val line = if (size % 2f == 0f) (size / 2f).toInt() else (size / 2f).toInt() + 1
            for (i in 0 until line) {
                val view = View.inflate(mActivity, R.layout.item_new_offen_go, null)
                llOfenGoContent.addView(view)
                for (x in 0..1) {
                    // Item positions run 0 and 1 in the first row, 2 and 3 in the next, and so on.
                    // When the list has an odd length, the last row's second slot stays at the
                    // layout's own visibility.
                    val pos = i*2+x
                    if(offenGo.list.size > pos){
                        // Column 0 fills view `v2` and column 1 fills view `v1`. Each is made
                        // visible only when it has an item.
                        val data2 = if (x == 1) view.findViewById<View>(R.id.v1) else view.findViewById<View>(R.id.v2)
                        data2.visibility = View.VISIBLE
                        val data = offenGo.list[pos]
                        data2.findViewById<TextView>(R.id.tvMyTitleDesc).text = data.shop
                        data2.findViewById<TextView>(R.id.tvMoney).text = data.per
                        data2.findViewById<TextView>(R.id.tvTime).text = data.tag
                        GlideUtil.loadCircle(mActivity, data.pic, data2.findViewById(R.id.ivImage))
                    }
                }
            }
        }
    }

    /**
     * Placeholder shown when the frequent-shops result is null. It fills the width and is 160dp
     * tall.
     */
    private fun iniNoDataTexview(): TextView {
        val textView = TextView(mActivity)
        textView.text = "暂无数据"
        textView.textColor = color(R.color.mainGreen)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160))
        return textView
    }

    /**
     * A nested class rather than an inner one, so it has no reference to the activity. It loads
     * images with the adapter's own `mContext`.
     */
    class OffenGoAdapter(datas: ArrayList<ItemOffenGo>) : BaseQuickAdapter<ItemOffenGo, BaseViewHolder>(R.layout.item_offen_go, datas) {
        override fun convert(helper: BaseViewHolder, item: ItemOffenGo) {
            helper.setText(cc.syrenex.qbg.R.id.tvMyTitleDesc, item.shop)
            helper.setText(cc.syrenex.qbg.R.id.tvTime, item.tag)
            helper.setText(cc.syrenex.qbg.R.id.tvMoney, item.per)
            // The only field formatted here, shown as the count followed by "人去过".
            helper.setText(R.id.tvQuguo, "${item.peopleNum}人去过")
            GlideUtil.load(mContext, item.pic, helper.getView(cc.syrenex.qbg.R.id.ivImage))
        }

    }
}
