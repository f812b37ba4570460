/*
 * Shows a detail dashboard for one branch named in the launching intent: a fixed map with a single
 * marker, comment trend lines, a good/bad stacked bar chart, a comparison line chart, a problem
 * pie chart and a list of question rows with small charts. getData sends a batch of presenter
 * requests for that branch and for the time range held in isMySelfTime, mDay and mEndDay. The
 * presenter answers through the load…Success callbacks; each one fills its own views and stops the
 * swipe-refresh spinner. comparedSameTag and comparedSameType hold the comparison chart's current
 * filter, and comparedSame re-sends them whenever a tab or the popup changes one. The map view's
 * lifecycle is forwarded from the activity's onCreate, onResume, onPause, onSaveInstanceState and
 * onDestroy.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.question.ChupinQuest
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.view.CustomScrollView
import cc.syrenex.qbg.bossqbg.ui.view.MyMarkerView
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.initQuestStyle
import cc.syrenex.qbg.bossqbg.util.initWithNoLine
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_mendian_detail.*
import kotlinx.android.synthetic.main.item_quest.view.*
import kotlinx.android.synthetic.main.map_view_mark.view.*
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class MendianDetailActivity : BaseActivity<MendianDetailContract.View, MendianDetailContract.Presenter>(), MendianDetailContract.View {

    /**
     * initPresenter returns this lateinit field, so it can only be read after injectDependencies
     * has filled it.
     */
    @Inject
    lateinit var mPresenter: MendianDetailPresenter

    override fun initPresenter(): MendianDetailPresenter = mPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * Assigned from the intent in onCreate; every presenter request and every screen launched from
     * here receives it.
     */
    lateinit var branch: String
    @Inject
    lateinit var inf: LayoutInflater
    /**
     * When false, requests use day "7" with an empty end day. When true, they use mDay and mEndDay
     * formatted by toParamsFormart.
     */
    var isMySelfTime = false
    /**
     * Either "week" or "month", set from the popup built in iniBarPop. It switches the comparison
     * labels and is sent with the comparison request.
     */
    var comparedSameType = "week"  //month
    /**
     * Decides which of tvZong, tvChupin, tvFuwu and tvHuanjing comparedSame marks as selected, and
     * is sent as the comparison filter.
     */
    var comparedSameTag = "zong"//zong,cj,fw,hj
    /**
     * Pattern "0" drops the fraction and rounds, so 66.67 is shown as 67.
     */
    private val formatNoZero = DecimalFormat("0")
    // offset added to the percentages so the line chart stays above zero
    val my = 50
    /**
     * Start of the custom range. Six days before now, together with mEndDay, spans seven calendar
     * days including today.
     */
    var mDay: DateTime = DateTime.now().minusDays(6)
    var mEndDay: DateTime = DateTime.now()
    /**
     * Built only on the first tvSelfTime tap that opens it.
     */
    private val timeDialog: TimeDialog by lazy { createTimeDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_mendian_detail)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        // The map view has to receive onCreate before its map is read. The lifecycle overrides at
        // the end of the class forward the remaining events.
        mapView.onCreate(savedInstanceState)
        val aMap = mapView.map
        aMap.uiSettings.isCompassEnabled = false // 设置指南针
        aMap.uiSettings.isScaleControlsEnabled = false // 设置比例尺
        aMap.uiSettings.isScrollGesturesEnabled = false // 禁止地图拖动
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isZoomGesturesEnabled = false
        // All gestures are off, so the map only displays the branch location.
        aMap.uiSettings.setAllGesturesEnabled(false)
        // The launching intent must carry a "branch" string and a "geo" parcelable, because both
        // are used without null checks.
        branch = intent.getStringExtra("branch")
        tvTitle.text =branch
        val geo = intent.getParcelableExtra<Geo>("geo")
        val markerOption = MarkerOptions()
        markerOption.draggable(true)
        markerOption.title("dsadasdas")
        // Parsing runs only when both coordinate strings are non-empty. If a value does not parse
        // as a double, the exception is swallowed and the marker gets no explicit position.
        if (geo.lat.length > 0 && geo.lang.length > 0) {
            try {
                markerOption.position(LatLng(geo.lat.toDouble(), geo.lang.toDouble()))
            } catch (e: Exception) {
            }
        }
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location))
        val m = aMap.addMarker(markerOption)

        // getInfoWindow returns the whole custom window built by render, so getInfoContents is
        // left returning null.
        aMap.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker?): View? {
                return null
            }

            override fun getInfoWindow(marker: Marker): View {
                val infoWindow = LayoutInflater.from(mActivity).inflate(R.layout.map_view_mark, null)
                render(marker, infoWindow)
                return infoWindow
            }
        })

        // Opens the info window right away, without waiting for a tap on the marker.
        m.showInfoWindow()
        if (geo.lat.length > 0 && geo.lang.length > 0) {
            try {
                // Uses the same coordinate check as the marker, then centres the camera at zoom
                // level 14.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(geo.lat.toDouble(), geo.lang.toDouble()), 14f))

            } catch (e: Exception) {
            }
        }

        swf.initColor()
        // A pull-to-refresh re-runs the full request batch. Every load callback clears the
        // refreshing flag again.
        swf.setOnRefreshListener {
            getData()
        }
        getData()

        pieChart.init()
        lineChart1.initWithNoLine()
        lineChart2.initWithNoLine()
        barChartDuibi.init()
        lineChartQuest.initQuestStyle()
        ivBack.setOnClickListener { finish() }
        ivBackT.setOnClickListener { finish() }
        // tvRight and tvLeft act as a two-way switch between the llQuestRate and llQuestAny
        // panels.
        tvRight.setOnClickListener {
            it.isSelected = true
            tvLeft.isSelected = false
            llQuestRate.visibility = View.GONE
            llQuestAny.visibility = View.VISIBLE
        }
        tvLeft.setOnClickListener {
            tvRight.isSelected = false
            it.isSelected = true
            llQuestRate.visibility = View.VISIBLE
            llQuestAny.visibility = View.GONE


        }
        // Each of the four tabs stores its tag and then re-requests the comparison data, which
        // also updates the tab highlight.
        tvZong.setOnClickListener {
            comparedSameTag = "zong"
            comparedSame()
        }
        tvChupin.setOnClickListener {
            comparedSameTag = "cj"
            comparedSame()

        }
        tvFuwu.setOnClickListener {
            comparedSameTag = "fw"
            comparedSame()
        }
        tvHuanjing.setOnClickListener {
            comparedSameTag = "hj"
            comparedSame()

        }
        // Must run before the tvZhoufenxi listener can fire, because barStylePop is lateinit.
        iniBarPop()
        tvZhoufenxi.setOnClickListener {
            // getLocationInWindow overwrites both array slots with window coordinates. Adding the
            // view height places the popup just below tvZhoufenxi, aligned with its left edge.
            val a = intArrayOf(1, 1)
            tvZhoufenxi.getLocationInWindow(a)
            barStylePop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, a[0], a[1] + tvZhoufenxi.height)
            barStylePop.update()
        }
        // Tapping the error text retries the comparison request with the current tag and type.
        tvQuestError.setOnClickListener {
            comparedSame()
        }
        // Retries only the web-comment request, using the same range rule as getData.
        tvErrorTop.setOnClickListener {
            tvErrorTop.visibility = View.GONE
            var endDay = ""
            var day = ""
            if (isMySelfTime) {
                endDay = (mEndDay.toParamsFormart())
                day = (mDay.toParamsFormart())
            } else {
                day = ("7")
            }
            mPresenter.webComment(day, endDay, branch)
        }
        // Retries the good/bad request with a fixed "7" and an empty end day, ignoring any custom
        // range, just as getData does.
        tvError.setOnClickListener {
            tvError.visibility = View.GONE
            mPresenter.goodBadComment("7", "", branch)
        }
        // Acts as a toggle. In default mode it opens the dialog preset to the current range. In
        // custom mode it returns to the seven-day default and reloads everything.
        tvSelfTime.setOnClickListener {
            if (!isMySelfTime) {
                timeDialog.setCheckDate(mDay, mEndDay)
                timeDialog.show()
            } else {
                isMySelfTime = false
                getData()
            }
        }
        sc_view.setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
            override fun onScrollChanged(scrollView: CustomScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                // The compact title bar appears once the content has scrolled at least 120dp and
                // hides again above that point.
                rlTitle.visibility = if (t >= dp(120)) View.VISIBLE else View.GONE
            }
        })
        tvSeeMoreComment.setOnClickListener {
            startActivity<OTwoOActivity>("qijin" to true, "shop" to branch)
        }
        tvSeeMoreWeibo.setOnClickListener {
            startActivity<ShejiaoActivity>("qiandao" to true, "shop" to branch)
        }

        tvSeeMoreSame.setOnClickListener {
            startActivity<DuibiActivity>("branch" to branch)
        }

        tvSeeMorePeople.setOnClickListener {
            startActivity<KequnActivity>("branch" to branch)

        }
    }

    /**
     * Shows the loading indicator over the bar chart. loadGoodBadCommentSuccess hides it.
     */
    override fun sL() {
        DuibiLoading.showLoading()
    }

    /**
     * In default mode day is "7" and endDay is empty. In custom mode both hold formatted dates,
     * and the labels show the chosen range. The return-visit request uses "30" instead of "7" in
     * default mode. The good/bad request always uses the seven-day default.
     */
    fun getData() {
        var endDay = ""
        var day = ""
        if (isMySelfTime) {
            endDay = (mEndDay.toParamsFormart())
            day = (mDay.toParamsFormart())
            tvSelfTime.text = ("查看7天内")
            tvTimeTitle.text = (mDay.toLangShowFormart() + "~" + mEndDay.toLangShowFormart())
        } else {
            day = ("7")
            tvSelfTime.text = ("自选时间段")
            tvTimeTitle.text = ("7天内统计")
        }
        mPresenter.webComment(day, endDay, branch)
        mPresenter.badThan(day, endDay, branch)
        mPresenter.qianweibo(day, endDay, branch)
        mPresenter.opinion(day, endDay, branch)
        if ("7" == day)
            mPresenter.goback("30", endDay, branch)
        else
            mPresenter.goback(day, endDay, branch)
        comparedSame()
        mPresenter.goodBadComment("7", "", branch)

    }

    /**
     * Tints the marker background drawable white and writes the branch name into the inflated
     * window.
     */
    private fun render(mark: Marker, view: View) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.shop_map_icon_b)!!.toColor(Color.WHITE))
        view.tv_dawang.text = branch
    }

    /**
     * Highlights only the tab that matches comparedSameTag; any other value leaves the selection
     * unchanged. It then sets the labels for comparedSameType and sends the request with the same
     * range rule as getData.
     */
    private fun comparedSame() {
        when (comparedSameTag) {
            "zong" -> {
                tvZong.isSelected = true
                tvChupin.isSelected = false
                tvFuwu.isSelected = false
                tvHuanjing.isSelected = false
            }
            "hj" -> {
                tvZong.isSelected = false
                tvChupin.isSelected = false
                tvFuwu.isSelected = false
                tvHuanjing.isSelected = true
            }
            "cj" -> {
                tvZong.isSelected = false
                tvChupin.isSelected = true
                tvFuwu.isSelected = false
                tvHuanjing.isSelected = false
            }
            "fw" -> {
                tvZong.isSelected = false
                tvChupin.isSelected = false
                tvFuwu.isSelected = true
                tvHuanjing.isSelected = false
            }
            else -> {
            }
        }
        if ("week" == comparedSameType) {
            tvZhoufenxi.text = ("周分析".withMyArrow())
            i2.text = ("同比上月")
            tvHuanbi.text = ("环比上周")
        } else {
            tvZhoufenxi.text = ("月分析".withMyArrow())
            i2.text = ("同比去年")
            tvHuanbi.text = ("环比上月")
        }
        var endDay = ""
        var day = ""
        if (isMySelfTime) {
            endDay = (mEndDay.toParamsFormart())
            day = (mDay.toParamsFormart())
        } else {
            day = ("7")

        }
        mPresenter.comparedSame(day, endDay, branch, comparedSameTag, comparedSameType)
    }

    /**
     * A null result or an empty good list shows tvError instead of the chart. Otherwise each index
     * becomes one stacked bar of [good, bad], and a missing bad value counts as 0.
     */
    override  fun loadGoodBadCommentSuccess(goodBadComment: GoodBadComment?) {
        DuibiLoading.dissMissLoading()
        swf.isRefreshing = false
        if (goodBadComment?.good.isNullOrEmpty()) {
            tvError.visibility = View.VISIBLE
            barChartDuibi.visibility = View.GONE
        } else {
            tvError.visibility = View.GONE
            barChartDuibi.visibility = View.VISIBLE
            val yVals1 = ArrayList<BarEntry>()
            for (i in 0 until goodBadComment!!.good.size) {
                val good = goodBadComment.good[i].toFloat()
                var bad = 0.00f
                if (goodBadComment.bad.size > i) {
                    bad = goodBadComment.bad[i].toFloat()
                }
                val s = BarEntry(i.toFloat(), floatArrayOf(good, bad))
                yVals1.add(s)
            }
            // Rounds the axis top up to a multiple of 5. A max of 12 gives v = 2 and cha = 3, so
            // the axis ends at 15. A max of 10 stays at 10, and a max of 0 becomes 5.
            val max = if (goodBadComment.max == 0) 5 else goodBadComment.max
            val v = max % 5f
            val cha = if (v == 0f) 0f else 5 - v
            val modify = max.toFloat()
            barChartDuibi.axisLeft.axisMinimum=0f
            barChartDuibi.axisLeft.axisMaximum = modify + cha
            barChartDuibi.xAxis.valueFormatter = goodBadCommentAxisFormatter(goodBadComment)
            val set1 = BarDataSet(yVals1, "")
            set1.init()
            set1.setColors(intArrayOf(resources.getColor(R.color.mainGreen), resources.getColor(R.color.noHuifu)))
            val dataSets = ArrayList<BarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // 0.4 on the x scale, where bars sit one unit apart, leaves a gap between neighbouring
            // bars.
            data.barWidth = 0.4f
            barChartDuibi.init()
            barChartDuibi.data = (data)
            barChartDuibi.animateX(1000)
        }
    }

    private lateinit var barStylePop: PopupWindow

    /**
     * The popup is 90dp wide and two item heights tall. Choosing either entry sets
     * comparedSameType, re-requests the comparison and dismisses the popup.
     */
    private fun iniBarPop() {
        val view = inf.inflate(R.layout.pop_bar_style, null)
        barStylePop = PopupWindow(view, dp(90), resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 2, true)
        view.findViewById<TextView>(R.id.tvZhuBar).setOnClickListener {
            comparedSameType = "week"
            comparedSame()
            barStylePop.dismiss()
        }
        view.findViewById<TextView>(R.id.tvZhuBar).text = ("周分析")
        view.findViewById<TextView>(R.id.tvZhexianStar).text = ("月分析")
        view.findViewById<TextView>(R.id.tvZhexianStar).setOnClickListener {
            comparedSameType = "month"
            comparedSame()
            barStylePop.dismiss()
        }
        // The popup is focusable and has a background drawable, so a touch outside closes it.
        barStylePop.setBackgroundDrawable(resources.getDrawable(R.drawable.list_item_selector))
        barStylePop.isOutsideTouchable = true
    }

    /**
     * Hides both the chart and its error text while loading. loadComparedSameSuccess then shows
     * exactly one of them.
     */
    override fun showLoadingQuest() {
        questLoading.showLoading()
        lineChartQuest.visibility = View.GONE
        tvQuestError.visibility = View.GONE

    }

    /**
     * A null result or an empty circleCount shows tvQuestError. Otherwise circlePer, samePer and
     * sameCount are indexed over the length of circleCount, so they must be at least as long.
     */
    override fun loadComparedSameSuccess(comparedSame: ComparedSame?, type: String) {
        swf.isRefreshing = false
        questLoading.dissMissLoading()
        if (comparedSame?.circleCount.isNullOrEmpty()) {
            lineChartQuest.visibility = View.GONE
            tvQuestError.visibility = View.VISIBLE

        } else {
            tvQuestError.visibility = View.GONE
            lineChartQuest.visibility = View.VISIBLE
            val circle = HashMap<QuestionPoint, QuestTwo>()
            val same = HashMap<QuestionPoint, QuestTwo>()
            val all = HashMap<QuestionPoint, QuestTwo>()
            for (i in 0 until comparedSame!!.circleCount.size) {
                // Shifts each percentage up by cha, |min| and my. For example, circlePer 10 with
                // cha 0, min −20 and my 50 gives 10 − 0 + 20 + 50 = 80.
                val a = comparedSame.circlePer[i].toInt() - comparedSame.cha +  Math.abs(comparedSame.min) + my
                val b = comparedSame.samePer[i].toInt() - comparedSame.cha +  Math.abs(comparedSame.min) + my
                circle.put(QuestionPoint(i + 0.2f, a.toFloat()), QuestTwo(comparedSame.circleCount[i].toInt(), comparedSame.sameCount[i].toInt()))
                same.put(QuestionPoint(i + 0.2f, b.toFloat()), QuestTwo(comparedSame.circleCount[i].toInt(), comparedSame.sameCount[i].toInt()))
            }
            // Points whose QuestionPoint key appears in both series are moved into all and removed
            // from circle and same. This lets MyMarkerView tell overlapping points apart from
            // points of a single series.
            for (it in circle.keys) {
                if (same.keys.contains(it)) {
                    all.put(it, circle[it]!!)
                }
            }
            for (it in all.keys) {
                circle.remove(it)
                same.remove(it)
            }
            // The marker receives the same shifted coordinates that initDuibiLineData builds, so
            // its map lookups line up with the chart entries.
            val mv = MyMarkerView(this, circle, same, all, type)
            mv.chartView = lineChartQuest
            lineChartQuest.marker = mv
            lineChartQuest.xAxis.valueFormatter = comparedSameXAxisFormatter(comparedSame)
            lineChartQuest.axisLeft.valueFormatter = comparedSameYAxisFormatter()
            lineChartQuest.data = (initDuibiLineData(comparedSame))
            lineChartQuest.animateX(200)
            // Data set 0 is the circle series (blue) and data set 1 is the same series (orange),
            // in the order initDuibiLineData adds them.
            val a = lineChartQuest.data.dataSets[0]
            val a2 = lineChartQuest.data.dataSets[1]
            // Each load replaces these listeners, so they always toggle the current load's sets. A
            // removed set is re-added at the end of the list.
            tvHuanbi.setOnClickListener {
                if (lineChartQuest.data.dataSets.contains(a))
                    lineChartQuest.data.dataSets.remove(a)
                else
                    lineChartQuest.data.dataSets.add(a)
                lineChartQuest.animateX(200)
            }
            i2.setOnClickListener {
                if (lineChartQuest.data.dataSets.contains(a2))
                    lineChartQuest.data.dataSets.remove(a2)
                else
                    lineChartQuest.data.dataSets.add(a2)
                lineChartQuest.animateX(200)
            }
        }

    }

    /**
     * A null result leaves the text as it is. Otherwise the last occurrence of goBackNum and the
     * first occurrence of goBackShop in desc are made bold and orange.
     */
    override  fun loadGoBackSuccess(goBack: GoBack?) {
        swf.isRefreshing = false
        goBack?.let {
            var spannableString = SpannableString(it.desc)
            if (it.desc.contains(it.goBackNum)) {
                val pos = it.desc.lastIndexOf(it.goBackNum)
                val length = it.goBackNum.length

                val colorSpan = ForegroundColorSpan(color(R.color.mainOrange))
                val fontSizeSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(fontSizeSpan, pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(colorSpan, pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
            if (it.desc.contains(it.goBackShop)) {
                val pos = it.desc.indexOf(it.goBackShop)
                val length = it.goBackShop.length
                val fontSizeSpan = StyleSpan(Typeface.BOLD)
                val colorSpan = ForegroundColorSpan(color(R.color.mainOrange))
                spannableString.setSpan(colorSpan, pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(fontSizeSpan, pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvQunkeDesc.text = spannableString

        }
    }

    /**
     * Clears the list first so a refresh does not duplicate rows, then adds five rows in a fixed
     * order. Their position numbers drive every per-row choice in iniQuest.
     */
    override fun  loadOpininonSuccess(opininon: Opininon?) {
        swf.isRefreshing = false
        if (opininon != null) {
            llQuestAny.removeAllViews()
            iniQuest(opininon.wdDpwt, 0)
            iniQuest(opininon.wdHj, 1)
            iniQuest(opininon.wdFw, 2)
            iniQuest(opininon.wdDptj, 3)
            iniQuest(opininon.wdMd, 4)
        }
    }

    /**
     * Position picks the title, the screen opened on tap, and the number shown. Positions 0 to 2
     * open ChupinQuest with that type, 3 opens DanpintijiActivity and any other opens
     * MudiCommentActivity.
     */
    private fun iniQuest(ques: Question, pos: Int) {
        val view = inf.inflate(R.layout.item_quest, null, false)
        val title = when (pos) {
            0 -> "出品问题"
            1 -> "环境问题"
            2 -> "服务问题"
            3 -> "单品提及"
            else -> "目的"
        }
        view.setOnClickListener {
            when (pos) {
                0 -> startActivity<ChupinQuest>("branch" to branch, "type" to 0)
                1 -> startActivity<ChupinQuest>("branch" to branch, "type" to 1)
                2 -> startActivity<ChupinQuest>("branch" to branch, "type" to 2)
                3 -> startActivity<DanpintijiActivity>("branch" to branch)
                else -> startActivity<MudiCommentActivity>("branch" to branch)
            }
        }
        // Positions 1 and 2 show the bad count; all other positions show newAddNum.
        val tt = when (pos) {
            0 -> ques.newAddNum
            1 -> ques.bad
            2 -> ques.bad
            3 -> ques.newAddNum
            else -> ques.newAddNum
        }
        view.tvQuestTitle.text = title
        view.tvQuestDesc.text = ques.mostKeyword
        view.tvQuestNum.text = "+" + tt
        llQuestAny.addView(view)
        // The small chart is filled only when daily counts exist, with the list index as the x
        // value. Positions 0 to 2 use the noHuifu colour and the rest use mainOrange.
        if (ques.everyDayNum.isNotEmpty()) {
            view.lineChart.visibility=View.VISIBLE
            view.lineChart.initWithNoLine()
            var i = 0
            val yValues = ArrayList<Entry>()
            for (it in ques.everyDayNum) {
                yValues.add(Entry((i++).toFloat(), it.toFloat()))
            }
            val set1 = LineDataSet(yValues, "")
            when (pos) {
                1, 2, 0 -> {
                    set1.setColors(intArrayOf(resources.getColor(R.color.noHuifu)))
                    set1.setFillColor(resources.getColor(R.color.noHuifu))
                }
                else -> {
                    set1.setColors(intArrayOf(resources.getColor(R.color.mainOrange)))
                    set1.setFillColor(resources.getColor(R.color.mainOrange))
                }
            }
            set1.init()
            set1.setDrawFilled(true)
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)
            view.lineChart.data = LineData(dataSets)
            view.lineChart.invalidate()
        }
    }

    /**
     * The fixed prefix before the count has no digits, so indexOf lands on the inserted number,
     * and only that number is coloured orange.
     */
    override fun loadQianWeiBoSuccess(qianWeiBo: QianWeiBo?) {
        swf.isRefreshing = false
        if (qianWeiBo != null) {
            val str = "新增签到微博${qianWeiBo.newAddNum}" + "条"
            var spannableString = SpannableString(str)
            val pos = str.indexOf(qianWeiBo.newAddNum.toString())
            val length = qianWeiBo.newAddNum.toString().length

            val colorSpan = ForegroundColorSpan(color(R.color.mainOrange))
            spannableString.setSpan(colorSpan, pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvWeiboNum.text = spannableString
        }
    }

    /**
     * A null result shows tvErrorTop so the user can retry. Otherwise the good and bad series fill
     * lineChart1 and lineChart2.
     */
    override fun loadWebCommentSuccess(webComment: WebComment?) {
        swf.isRefreshing = false
        if (webComment == null) {
            tvErrorTop.visibility = View.VISIBLE
        } else {
            tvErrorTop.visibility = View.GONE
            tvGoodCommentRate.text = (webComment.goodRate)
            tvIncreateNum.text = (webComment.newAddNum.toString() + "条")
            lineChart1.data = (initCommentLineData(webComment.good, 0))
            lineChart1.invalidate()
            lineChart2.data = (initCommentLineData(webComment.bad, 1))
            lineChart2.invalidate()
            // Shares are computed from the two totals. goodsum 30 and badsum 10 give t = 40, so a
            // = 0.75 and b = 0.25, shown as 75% and 25%. A zero total leaves both at 0%.
            val t = webComment.goodsum + webComment.badsum
            var a = 0f
            var b = 0f
            if (t != 0) {
                a = (webComment.goodsum / t.toFloat())
                b = (webComment.badsum / t.toFloat())
            }
            tvGoodCommentRateBelow.text = webComment.goodsum.toString() + "条(" + formatNoZero.format((100 * a).toDouble()) + "%)"
            tvBadCommentRateBelow.text = webComment.badsum.toString() + "条(" + formatNoZero.format((100 * b).toDouble()) + "%)"

        }
    }

    /**
     * Selects the tvLeft tab but does not change panel visibility. cpWenti, hjWenti and fwWenti
     * fill the three text pairs and the three pie slices in the same order.
     */
    override fun loadBadThanSuccess(badThan: BadThan?) {
        swf.isRefreshing = false
        if (badThan != null) {
            tvLeft.isSelected=true
            tvDazhongdianpingRate.text = badThan.cpWenti.per.toString() + "%"
            tvDazhongdianpingRateNum.text = (badThan.cpWenti.count.toString() + "条")
            tvMeituanRate.text = badThan.hjWenti.per.toString() + "%"
            tvMeituanRateNum.text = (badThan.hjWenti.count.toString() + "条")
            tvNuomiRate.text = badThan.fwWenti.per.toString() + "%"
            tvNuomiRateNum.text = (badThan.fwWenti.count.toString() + "条")
            pieChart.data = (initQuestData(badThan))
            pieChart.animateX(200)
        }
    }

    /**
     * Uses the same shifted y values as the marker keys in loadComparedSameSuccess. Each entry
     * carries a QuestClick with count[i], and x is offset by 0.2 from the index.
     */
    private fun initDuibiLineData(data: ComparedSame): LineData {
        val yVals1 = ArrayList<Entry>()
        val yVals2 = ArrayList<Entry>()
        for (i in 0 until data.circleCount.size) {
            val e = Entry(i + 0.2f, (data.circlePer[i].toInt() - data.cha +  Math.abs(data.min) + my).toFloat(), QuestClick(data.count[i].toInt()))
            yVals1.add(e)
        }
        for (i in 0 until data.circleCount.size) {
            val e = Entry(i + 0.2f, (data.samePer[i].toInt() -data.cha + Math.abs(data.min) + my).toFloat(), QuestClick(data.count[i].toInt()))
            yVals2.add(e)
        }
        val set1 = LineDataSet(yVals1, "")
        set1.setColors(intArrayOf(resources.getColor(R.color.blue)))
        set1.setCircleColors(listOf(color(R.color.blue)))
        // The label subtracts |min| and my again but not cha, so it shows per − cha. In the
        // example above, 80 − 20 − 50 gives "10.0%".
        set1.setValueFormatter(object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                return (entry!!.y -  Math.abs(data.min)-my).toString()+"%"
            }
        })
        set1.setLineWidth(1.5f)
        val set2 = LineDataSet(yVals2, "")
        set2.setValueFormatter(object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                return (entry!!.y -  Math.abs(data.min) -my).toString()+"%"
            }
        })
        set2.setColors(intArrayOf(resources.getColor(R.color.mainOrange)))
        set2.setCircleColors(listOf(color(R.color.mainOrange)))
        set2.setLineWidth(1.5f)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)
        val lineData = LineData(dataSets)
        return lineData
    }

    /**
     * Uses each value's list index as its x value. pos 1 draws a filled noHuifu line; any other
     * pos draws mainGreen.
     */
    private fun initCommentLineData(c: ArrayList<Float>, pos: Int): LineData {
        val yVals1 = ArrayList<Entry>()
        var i = 0
        for (it in c) {
            val e = Entry((i++).toFloat(), it.toFloat())
            yVals1.add(e)
        }
        val set1 = LineDataSet(yVals1, "")
        if (pos == 1) {
            set1.setColors(intArrayOf(resources.getColor(R.color.noHuifu)))
            set1.setFillColor(resources.getColor(R.color.noHuifu))
        } else {
            set1.setColors(intArrayOf(resources.getColor(R.color.mainGreen)))
            set1.setFillColor(resources.getColor(R.color.mainGreen))
        }
        set1.init()
        set1.setDrawFilled(true)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        val data = LineData(dataSets)
        return data
    }

    /**
     * Slice order matches the colour order: cpWenti is darkRed, hjWenti is darkRedTwo and fwWenti
     * is yellow_light. Slice values are not drawn.
     */
    private fun initQuestData(data: BadThan): PieData {
        val yVals1 = ArrayList<PieEntry>()
        yVals1.add(PieEntry(data.cpWenti.count.toFloat()))
        yVals1.add(PieEntry(data.hjWenti.count.toFloat()))
        yVals1.add(PieEntry(data.fwWenti.count.toFloat()))
        val set1 = PieDataSet(yVals1, "")
        set1.setDrawValues(false)
        set1.setColors(resources.getColor(R.color.darkRed), resources.getColor(R.color.darkRedTwo), resources.getColor(R.color.yellow_light))
        val pieData = PieData(set1)
        pieData.setValueTextSize(10f)
        return pieData
    }

    /**
     * Forwards destruction to the map view so it releases its resources along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the map view store its own state in the same bundle that it later receives in
        // onCreate.
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }
}
