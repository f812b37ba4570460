/*
 * Shows three panels of review-problem statistics for a date range and a branch list: a pie of
 * per-category counts, a stacked bar trend and a keyword breakdown. Each panel has its own loader.
 * A loader fetches a token, builds a request with user id, shop, token and stored device id, calls
 * the API off the main thread and updates its views on the main thread, using a matching loading
 * view and error TextView. refresh() runs all three loaders, and the date fields, branchs and type
 * are the shared state they read. The latest trend response is cached so category toggles can
 * redraw the bars without a new request.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.graphics.Matrix
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor

import com.badoo.mobile.util.WeakHandler
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_duibi_problem_chart.view.*
import kotlinx.android.synthetic.main.item_quest_duibi.view.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.joda.time.DateTime

class ProblemDuibiChartFragment : MFragment() {

    override val layoutResId: Int = R.layout.fr_duibi_problem_chart

    /**
     * The default range is the last seven days counting today, from six days back to now. Both
     * values are taken when the fragment is created and are replaced in iniViews only if both
     * arguments are non-empty.
     */
    private var mDay: DateTime = DateTime.now().minusDays(6)
    private var mEndDay: DateTime = DateTime.now()

    override fun iniViews() {

        // All three category toggles start selected, so bar() first stacks every category.
        view!!.barChart.init()
        view!!.swf.initColor()
        view!!.tv_Good.isSelected = true
        view!!.fuwu.isSelected = true
        view!!.tvHuanjing.isSelected = true
        // mHandler must be set here before dataQuestionTrend runs, because it is lateinit and
        // reading it earlier throws.
        mHandler = WeakHandler()
        val day = arguments!!.getString("day") ?: ""
        val endDay = arguments!!.getString("endDay") ?: ""
        val branch = arguments!!.getString("branch")
        // Both strings must be present, so a single one is ignored and the range never mixes a
        // parsed date with a default.
        if (day.isNotEmpty() && endDay.isNotEmpty()) {
            mDay = day.formartThree()
            mEndDay = endDay.formartThree()
        }

    }

    /**
     * Replaces the date range and reloads all three panels; every later request, including
     * retries, uses the new range.
     */
    fun refresh(start: DateTime, end: DateTime) {

        mDay = start
        mEndDay = end
        refresh()

    }

    private var branchs = arrayListOf<String>()
    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * reach the next request.
     */
    fun refresh(brand: ArrayList<String>) {
        branchs = brand
        refresh()
    }

    /**
     * Starts the three loads one after another without waiting; each has its own loading and error
     * views, and dataQuestionTrend delays the trend load by one more second.
     */
    fun refresh() {

        questionThan()
        dataQuestionTrend()
        QuestionDetails()

    }

    override fun listener() {

        view!!.swf.setOnRefreshListener({
            refresh()
        })
        // type selects the trend series sent to the server, and each tab reloads only the trend
        // panel.
        view!!.tvTime.setOnClickListener {
            type = "1"
            dataQuestionTrend()
        }
        view!!.tvSort.setOnClickListener {
            type = "7"
            dataQuestionTrend()
        }
        view!!.tvHaveContent.setOnClickListener {
            type = "30"
            dataQuestionTrend()
        }
        // Each error view also serves as a retry button for its own panel.
        view!!.tvError1.setOnClickListener {
            questionThan()
        }
        view!!.tvError2.setOnClickListener {
            dataQuestionTrend()
        }
        view!!.tvError3.setOnClickListener {
            QuestionDetails()
        }

        // Initial load of all panels; it runs after the refresh and retry listeners above are in
        // place.
        refresh()

        // The category toggles only flip selection and redraw from the cached response, so before
        // the first successful trend load they change nothing else.
        view!!.tv_Good.setOnClickListener {
            view!!.tv_Good.isSelected = !view!!.tv_Good.isSelected
            thisQuestionTrendRespon?.let { bar(it) }
        }
        view!!.fuwu.setOnClickListener {
            view!!.fuwu.isSelected = !view!!.fuwu.isSelected
            thisQuestionTrendRespon?.let { bar(it) }
        }

        view!!.tvHuanjing.setOnClickListener {
            view!!.tvHuanjing.isSelected = !view!!.tvHuanjing.isSelected
            thisQuestionTrendRespon?.let { bar(it) }
        }
    }


    /**
     * Loads per-category counts and rates for the pie panel.
     */
    private fun questionThan() {

        val day = mDay.toParamsFormart()
        val endDay = mEndDay.toParamsFormart()
        // State 1 blanks the error view while loading; the loading view is dismissed only from
        // onError or onComplete, never from onNext.
        view!!.tvError1.showWhite(1)
        view!!.loading1.showLoading()
        dis.add(
            getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        // Read from shared preferences through the delegate, with an empty string
                        // when nothing is stored.
                        var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        val d = QuestionTrendNotypeReq(day, endDay, branchs)
                        d.uid = App.app.userInfo?.uid ?: ""
                        d.shop = App.app.userInfo?.shopNameEn ?: ""
                        d.token = it
                        d.idfv = deviceId
                        apiService.QuestionThan(d)
                    }
                    .doOnSubscribe {
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success the error view is hidden and categories cp, fw and hj fill
                        // the rate texts (with %), the count texts and the pie; otherwise the
                        // error text is shown.
                        if (isSuccess(it)) {
                            view!!.tvError1.showWhite(3)
                            val u = gson.fromJson<BadThan>(it["data"], object : TypeToken<BadThan>() {}.type)
                            view!!.tvDazhongdianpingRate.text = u.cp.rate.toString() + "%"
                            view!!.tvDazhongdianpingRateNum.text = u.cp.count.toString() + "条"
                            view!!.tvMeituanRate.text = u.fw.rate.toString() + "%"
                            view!!.tvMeituanRateNum.text = u.fw.count.toString() + "条"
                            view!!.tvNuomiRate.text = u.hj.rate.toString() + "%"
                            view!!.tvNuomiRateNum.text = u.hj.count.toString() + "条"


                            view!!.pieChart.data = initQuestData(u)
                            view!!.pieChart.init()
                            view!!.pieChart.animateX(200)
                        } else {

                            view!!.tvError1.showWhite(2)
                        }
                    }, {
                        // The swipe spinner is stopped through post, so the change runs from the
                        // view's message queue.
                        view!!.swf.post {
                            view!!.swf.isRefreshing = false
                        }
                        view!!.tvError1.showWhite(2)
                        view!!.loading1.dissMissLoading()
                    }, {
                        view!!.swf?.let {
                            view!!.swf.post {
                                view!!.swf?.isRefreshing = false
                            }
                        }
                        view!!.loading1.dissMissLoading()
                    })


        )
    }


    private fun initQuestData(data: BadThan): PieData {

        val yVals1 = ArrayList<PieEntry>()

        // Slices are added in the fixed order cp, fw, hj, so the colour list below pairs darkRed,
        // yellow_light and dark_blue with them by position; the trend bars and detail rows use the
        // same pairing.
        yVals1.add(PieEntry((data.cp.count.toFloat())))
        yVals1.add(PieEntry((data.fw.count.toFloat())))
        yVals1.add(PieEntry((data.hj.count.toFloat())))

        val set1 = PieDataSet(yVals1, "")
        // Values are not drawn on the slices; the counts appear in the text views instead.
        set1.setDrawValues(false)
        set1.setColors(
                resources.getColor(R.color.darkRed),
                resources.getColor(R.color.yellow_light),
                resources.getColor(R.color.dark_blue)
        )

        val data = PieData(set1)
        data.setValueTextSize(10f)
        return data
    }

    /**
     * Maps a state code to the error view: 1 shows it empty, 2 shows the load-error string, and
     * any other code (callers pass 3) hides it.
     */
    private fun TextView.showWhite(b: Int) {

        when (b) {
            1 -> {
                text = ""
                visibility = View.VISIBLE
            }
            2 -> {
                text = this@ProblemDuibiChartFragment.resources.getString(R.string.load_error)
                visibility = View.VISIBLE
            }
            else -> {
                visibility = View.GONE
            }
        }
    }

    /**
     * Trend type sent with QuestionTrendReq; "1", "7" and "30" are the values the three tabs set,
     * and with "1" every x label is drawn.
     */
    private var type = "1"
    private lateinit var mHandler: WeakHandler
    /**
     * Marks the selected tab, resets the chart's position and zoom, clears old data, then starts
     * the request after 1000 ms.
     */
    private fun dataQuestionTrend() {
        view!!.tvError2.showWhite(1)
        view!!.loading2.showLoading()
        view!!.tvTime.isSelected = type == "1"
        view!!.tvSort.isSelected = type == "7"
        view!!.tvHaveContent.isSelected = type == "30"

        // Resetting to scale 1 undoes the horizontal zoom that bar() applies to series of 8 or
        // more points, so a shorter new series is not drawn still zoomed in.
        view!!.barChart.moveViewToX(-1f)
        val m = Matrix();
        m.setScale(1f, 1f);
        view!!.barChart.viewPortHandler.refresh(m, view!!.barChart, true);
        view!!.barChart.clear()
        view!!.barChart.notifyDataSetChanged()
        // Each tab click posts another delayed load and earlier ones are not removed, so quick
        // clicks run several requests that all read the current type.
        mHandler.postDelayed({
            loadQuestionTrend()
        }, 1000)

    }

    /**
     * Sends type and range with the branch list; on success it caches the response and draws it
     * with bar().
     */
    private fun loadQuestionTrend() {
        val day = mDay.toParamsFormart()
        val endDay = mEndDay.toParamsFormart()
        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = QuestionTrendReq(type, day, endDay, branchs)
                    d.uid = App.app.userInfo?.uid ?: ""
                    d.shop = App.app.userInfo?.shopNameEn ?: ""
                    d.token = it
                    d.idfv = deviceId
                    apiService.DataQuestionTrend(d)
                }
                .doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val m = Matrix();
                        m.setScale(1f, 1f);
                        view!!.barChart.viewPortHandler.refresh(m, view!!.barChart, true);
                        view!!.tvError2.showWhite(3)
                        val u = gson.fromJson<QuestionTrendRespon>(it["data"], object : TypeToken<QuestionTrendRespon>() {}.type)
                        // Cached so the category toggles can call bar() again without a request.
                        thisQuestionTrendRespon = u
                        thisQuestionTrendRespon?.let { bar(it) }
                    } else {

                        view!!.tvError2.showWhite(2)
                    }
                }, {

                    view!!.swf.post {
                        view!!.swf.isRefreshing = false
                    }
                    view!!.tvError2.showWhite(2)
                    view!!.loading2.dissMissLoading()
                }, {
                    view!!.swf?.let {
                        view!!.swf.post {
                            view!!.swf?.isRefreshing = false
                        }
                    }
                    view!!.loading2.dissMissLoading()
                }))
    }

    private var thisQuestionTrendRespon: QuestionTrendRespon? = null
    /**
     * Builds one stacked entry per date index from cp, fw and hj, so fw and hj must be at least as
     * long as cp. A deselected category adds 0 to every stack, which removes its segment while the
     * axis maximum still follows u.max.
     */
    private fun bar(u: QuestionTrendRespon) {
        var max: Int

        var yVals1 = ArrayList<BarEntry>()
        for (i in u.cp.indices) {
            val p1 = if (view!!.tv_Good.isSelected) u.cp[i] else 0f
            val p2 = if (view!!.fuwu.isSelected) u.fw[i] else 0f
            val p3 = if (view!!.tvHuanjing.isSelected) u.hj[i] else 0f
            val entry = BarEntry(i.toFloat(), floatArrayOf(p1, p2, p3))
            yVals1.add(entry)
        }
        // A zero maximum becomes 5, so the axis keeps a visible range when there are no problems.
        max = if (u.max == 0) 5 else u.max

        // round the axis maximum up to the next multiple of 5
        val d2 = (5 - max.toFloat() % 5f)
        // Example: max 12 gives 12 % 5 = 2, dd = 3 and an axis maximum of 15, while max 10 gives
        // dd = 0 and stays 10.
        val dd = if (max.toFloat() % 5f == 0f) 0f else d2

        view!!.barChart.axisLeft.axisMinimum = 0f
        view!!.barChart.axisLeft.axisMaximum = (max + dd).toFloat()

        view!!.barChart.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Clamps the axis position into the date list, so values outside 0..size-1 reuse
                // the first or last label.
                val pos = Math.min(Math.max(value.toInt(), 0), u.date.size - 1)
                var formartItem = u.date[pos]
                // With more than four dates and a type other than "1", only even positions get a
                // label: positions 0, 2 and 4 show dates while 1 and 3 are blank.
                if (u.date.size > 4 && type != "1") {

                    if (pos % 2 == 0) {
                        formartItem = u.date[pos]
                    } else {
                        formartItem = ""
                    }

                }
                return formartItem
            }
        }

        var set1 = BarDataSet(yVals1, "");
        set1.init()
        set1.setColors(
                resources.getColor(R.color.darkRed),
                resources.getColor(R.color.yellow_light),
                resources.getColor(R.color.dark_blue)
        )


        var dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        var data = BarData(dataSets);
        data.setValueTextSize(10f);

        // Bar width shrinks with fewer bars: 4 entries give 0.1, 7 give 0.175, and 8 or more are
        // capped at 0.2.
        if (yVals1.size >= 8) {
            data.barWidth = 0.2f
        } else {
            data.barWidth = 0.025f * yVals1.size
        }




        view!!.barChart!!.setData(data);
        // The zoom factor fits about eight points in the visible width, so 30 points give a scale
        // of 3.75. Below eight points the scale is 1 and canResEvent is false.
        val w = u.cp.size / 8f
        if (u.cp.size >= 8) {
            view!!.barChart.canResEvent = true
            val m = Matrix();
            m.setScale(w, 1f);
            view!!.barChart.viewPortHandler.refresh(m, view!!.barChart, false);
            view!!.barChart.animateX(1000)
        } else {
            view!!.barChart.canResEvent = false
            val m = Matrix();
            m.setScale(1f, 1f)
            view!!.barChart.viewPortHandler.refresh(m, view!!.barChart, false);
            view!!.barChart.animateX(1000)
        }

    }


    /**
     * Loads keyword rows with their category and count, and draws each as a horizontal bar scaled
     * against the server's max.
     */
    private fun QuestionDetails() {

        val day = mDay.toParamsFormart()
        val endDay = mEndDay.toParamsFormart()

        view!!.tvError3.showWhite(1)
        view!!.loading3.showLoading()
        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = QuestionTrendNotypeReq(day, endDay, branchs)
                    d.uid = App.app.userInfo?.uid ?: ""
                    d.shop = App.app.userInfo?.shopNameEn ?: ""
                    d.token = it
                    d.idfv = deviceId
                    apiService.QuestionDetails(d)
                }
                .doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        view!!.tvError3.showWhite(3)
                        val data = it["data"].asJsonObject
                        val max = data["max"].asFloat
                        val listData = gson.fromJson<ArrayList<ThanDetailBean>>(data["listData"], object : TypeToken<ArrayList<ThanDetailBean>>() {}.type)
                        // Old rows are removed first, so each load replaces the list instead of
                        // adding to it.
                        view!!.llContent.removeAllViews()
                        // maxw is the screen width WPX less dp(80), which is the pixel width of a
                        // row whose count equals max.
                        val maxw = WPX - (dp(80))
                        val tp = TextPaint()
                        var total = 0
                        // Text width is measured at 11 px on a fresh TextPaint, only to choose the
                        // label colour.
                        tp.textSize = 11f
                        listData.forEach {
                            // Rows with a count of 0 or less are skipped and add nothing to total.
                            if (it.count>0) {
                                val item = View.inflate(mActivity, R.layout.item_quest_duibi, null)
                                when (it.type) {
                                    "cp" -> {
                                        item.view.backgroundColor = color(R.color.darkRed)
                                    }
                                    "fw" -> {
                                        item.view.backgroundColor = color(R.color.yellow_light)
                                    }
                                    else -> {
                                        item.view.backgroundColor = color(R.color.dark_blue)
                                    }
                                }

                                // Example: count 5, max 20 and maxw 1000 give a bar of 250 px.
                                val w = it.count / max * maxw
                                item.view.layoutParams.width = w.toInt()
                                val textW = tp.measureText(it.keyword)
                                // When the keyword width plus 10, converted with dp, fits inside
                                // the bar, the label is white; otherwise it is black3.
                                if ((dp(textW.toInt() + 10)) < w) {
                                    item.tvShop.textColor = color(R.color.white)
                                } else {
                                    item.tvShop.textColor = color(R.color.black3)
                                }

                                total += it.count.toInt()

                                item.tvShop.text = it.keyword
                                item.tvNum.text = it.count.toInt().toString()
                                view!!.llContent.addView(item)
                            }
                        }

                        // A positive total shows the note about other problem types, and a zero
                        // total shows the praise message with the displayed date range.
                        view!!.tvNumdes.text = if (total > 0) {
                            "*没有发现其他类型问题的评论"
                        } else {
                            "真棒！" + mDay.toShowFormart() + "~" + mEndDay.toShowFormart() + "没有发现问题"
                        }

                    } else {

                        view!!.tvError3.showWhite(2)
                    }
                }, {
                    view!!.swf.post {
                        view!!.swf.isRefreshing = false
                    }
                    view!!.tvError3.showWhite(2)
                    view!!.loading3.dissMissLoading()
                }, {
                    view!!.swf?.let {
                        view!!.swf.post {
                            view!!.swf?.isRefreshing = false
                        }
                    }
                    view!!.loading3.dissMissLoading()
                }))
    }


    companion object {

        /**
         * Arguments are stored as strings. An empty day or endDay leaves the default
         * last-seven-days range in place, and branch is stored under its own key.
         */
        fun instance(day: String = "", endDay: String = "", branch: String = ""): ProblemDuibiChartFragment {
            val a = ProblemDuibiChartFragment()
            val b = Bundle()
            b.putString("day", day)
            b.putString("endDay", endDay)
            b.putString("branch", branch)
            a.arguments = b


            return a
        }
    }
}
