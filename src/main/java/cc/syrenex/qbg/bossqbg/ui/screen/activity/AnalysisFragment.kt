/*
 * Drives a scrollable analysis dashboard whose panels each come from their own request: market
 * overview with pie chart, problem radar, problem trend line, keyword and shop rankings, tag
 * cloud, back/loss cards and item rankings. getData fires all panel requests at once, and each
 * success callback writes only its own views, so panels fill in whatever order responses arrive.
 * Shared fields carry the request parameters: day feeds most panels, backDay feeds only backLoss,
 * danpinType feeds only item, and market supplies the marketId for every panel. Tab handlers set
 * one of these fields and then re-run just the panels that depend on it. On resume or unhide,
 * refresh checks a stored flag and reloads everything when the flag is set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.cheZhengfu
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.initLineChartTreatData
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.extensions.string
import cc.syrenex.qbg.bossqbg.extensions.toShow
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.IndexReqReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.BrandOverview
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.Count
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.DateData
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.GoodRate
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.HuitouliushiData
import cc.syrenex.qbg.bossqbg.ui.screen.index.KeyWordB
import cc.syrenex.qbg.bossqbg.ui.screen.index.ProducrProblemData
import cc.syrenex.qbg.bossqbg.ui.screen.index.ShopB
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.ProblemLeida
import cc.syrenex.qbg.bossqbg.ui.screen.views.QuestionTrendRespon
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleDayAndNarket
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleDayAndNarketAndType
import cc.syrenex.qbg.bossqbg.ui.screen.views.wordCloud
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.SampleWordAdapter
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.getAnaRefresh
import cc.syrenex.qbg.bossqbg.util.getMsgCount
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.putAnaRefresh
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.github.chrisbanes.photoview.PhotoView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.support.v4.startActivity
import java.util.ArrayList

/**
 * Builds every view lookup on requireView(), so each method here assumes the fragment's view
 * exists when it runs, including inside request callbacks.
 */
class AnalysisFragment : MFragment() {
    override val layoutResId: Int = R.layout.fr_analysis

    /**
     * Created on first use, which is either getMarketList handing it the fetched list or the title
     * tap showing it.
     */
    private val marketPop by lazy {
        AnalysisMarketPopInitializer(this).invoke() // picking a market reloads every panel
    }

    /**
     * Comes from the market panel response; rateClick does nothing until this has been filled.
     */
    private var dateData: DateData? = null


    /**
     * One dialog is shared by the three info icons, and each handler resets title and message
     * before show, so the dialog shows the text of the icon tapped last.
     */
    val dialog by lazy {
        AlertDialog.Builder(mActivity)
                .setPositiveButton("关闭") { _, _ ->
                }.create()
    }


    /**
     * Blank no-data text keeps the line chart empty rather than showing a placeholder before its
     * first response; the four back/loss numbers share the app typeface.
     */
    override fun iniViews() {
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        GlideUtil.loadCircle(mActivity, shopIcon(), requireView().findViewById<ImageView>(R.id.ivTopIcon))
        requireView().findViewById<LineChart>(R.id.lineChart).setNoDataText("")
        requireView().findViewById<TextView>(R.id.huitouRenNum).typeface = App.app.tf
        requireView().findViewById<TextView>(R.id.kedanguzengNum).typeface = App.app.tf
        requireView().findViewById<TextView>(R.id.liushiRenNum).typeface = App.app.tf
        requireView().findViewById<TextView>(R.id.sunshiNum).typeface = App.app.tf
        requireView().findViewById<RadarChart>(R.id.radarChart).init()
        requireView().findViewById<PieChart>(R.id.pieChart).init()
        iniSwipeRefreshLayout(requireView().findViewById<CustomSwipeToRefresh>(R.id.swf))
    }

    /**
     * Starts the first loads (market list, then every panel) and wires all tap handlers on the
     * current view.
     */
    override fun listener() {
        getMarketList()
        getData()
        requireView().findViewById<WordCloud>(R.id.webYuqingProblem).setOnWordClickListener(object : WordCloud.OnWordClickListener {
            override fun onWordClicked(position: Int, word: WordCloud.Word?) {

            }

            // Tapping the cloud opens the rlB overlay and rebuilds its content from scratch, so
            // repeated taps replace the enlarged cloud instead of stacking copies.
            override fun onClick() {
                requireView().findViewById<RelativeLayout>(R.id.rlB).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llCOnteets).removeAllViews()
                showBigWorldCloud(requireView().findViewById<LinearLayout>(R.id.llCOnteets), problemKeys ?: ArrayList())
            }
        })
        // Pull-to-refresh reloads every panel with the current day, backDay, danpinType and
        // market.
        requireView().findViewById<CustomSwipeToRefresh>(R.id.swf).setOnRefreshListener {
            getData()
        }
        // Tapping anywhere on the overlay closes it.
        requireView().findViewById<RelativeLayout>(R.id.rlB).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rlB).visibility = View.GONE
        }
        // The three period tabs store "1", "7" or "30" in day and reload only the four problem
        // panels. marketPanel and item also read day, but they pick up the new value on the next
        // getData.
        requireView().findViewById<TextView>(R.id.tvJinqitian).setOnClickListener {
            day = "1"
            changeQuest()
        }
        requireView().findViewById<TextView>(R.id.tvShangZho).setOnClickListener {
            day = "7"
            changeQuest()
        }
        requireView().findViewById<TextView>(R.id.tvShangyue).setOnClickListener {
            day = "30"
            changeQuest()

        }
        // The error text doubles as a retry button for the same four panels.
        requireView().findViewById<TextView>(R.id.tvErrorTop).setOnClickListener {
            changeQuest()
        }
        // backDay is separate from day, so these tabs change only the back/loss cards.
        requireView().findViewById<TextView>(R.id.tvJinqitianO).setOnClickListener {
            backDay = "1"
            backLoss()
        }
        requireView().findViewById<TextView>(R.id.tvShangZhoO).setOnClickListener {
            backDay = "7"
            backLoss()
        }
        requireView().findViewById<TextView>(R.id.tvShangyueO).setOnClickListener {
            backDay = "30"
            backLoss()

        }
        requireView().findViewById<TextView>(R.id.tvErrorTop2).setOnClickListener {
            backLoss()
        }
        // danpinType "0" and "1" switch the item panel between two list modes; item also reads day
        // and market.
        requireView().findViewById<TextView>(R.id.tvShujutongji).setOnClickListener {
            danpinType = "0"
            item()
        }
        requireView().findViewById<TextView>(R.id.tvZengfu).setOnClickListener {
            danpinType = "1"
            item()
        }
        requireView().findViewById<TextView>(R.id.tvErrorTop3).setOnClickListener {
            item()
        }
        // The market list pops up anchored under the title text.
        requireView().findViewById<TextView>(R.id.tvTitleLeft).setOnClickListener {
            marketPop.show(requireView().findViewById<TextView>(R.id.tvTitleLeft))
        }
        // Closes the rate explanation overlay that rateClick opens.
        requireView().findViewById<TextView>(R.id.sdaaskgz).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.Rlsadsad).visibility = View.GONE
        }
        // Both the label and the value view pass tvl3, because marketPanel stores the GoodRate tag
        // only on the tvl3, tvl4 and tvl5 views.
        requireView().findViewById<TextView>(R.id.tvl3).setOnClickListener {
            rateClick(requireView().findViewById<TextView>(R.id.tvl3), "O2O好评率：")
        }
        requireView().findViewById<TextView>(R.id.tvr3).setOnClickListener {
            rateClick(requireView().findViewById<TextView>(R.id.tvl3), "O2O好评率：")
        }
        requireView().findViewById<TextView>(R.id.tvl4).setOnClickListener {
            rateClick(requireView().findViewById<TextView>(R.id.tvl4), "外卖好评率：")
        }
        requireView().findViewById<TextView>(R.id.tvr4).setOnClickListener {
            rateClick(requireView().findViewById<TextView>(R.id.tvl4), "外卖好评率：")
        }
        requireView().findViewById<TextView>(R.id.tvl5).setOnClickListener {
            rateClick(requireView().findViewById<TextView>(R.id.tvl5), "差评回复率：")
        }
        requireView().findViewById<TextView>(R.id.tvr5).setOnClickListener {
            rateClick(requireView().findViewById<TextView>(R.id.tvl5), "差评回复率：")
        }
        // The second entry passes isTwo = true to the same screen, so one activity serves both
        // cards.
        requireView().findViewById<LinearLayout>(R.id.llhuitou).setOnClickListener { startActivity<HuiTouLiushikeActivity>() }
        requireView().findViewById<LinearLayout>(R.id.jaksdhas).setOnClickListener { startActivity<HuiTouLiushikeActivity>("isTwo" to true) }
        requireView().findViewById<TextView>(R.id.tvSeemoreq).setOnClickListener { startActivity<ChupinfenxiActivity>("two" to true) }
        // Each category number and rate forwards to its label through performClick, so all three
        // views of a category open the same detail screen with argument "1", "2" or "3".
        requireView().findViewById<TextView>(R.id.tv_q1).setOnClickListener { QuestionPaoxiActivity.start(mActivity, "1") }
        requireView().findViewById<TextView>(R.id.tvZongheNum).setOnClickListener { requireView().findViewById<TextView>(R.id.tv_q1).performClick() }
        requireView().findViewById<TextView>(R.id.tvZongheRate).setOnClickListener { requireView().findViewById<TextView>(R.id.tv_q1).performClick() }
        requireView().findViewById<TextView>(R.id.tv_q2).setOnClickListener { QuestionPaoxiActivity.start(mActivity, "2") }
        requireView().findViewById<TextView>(R.id.tvFuwuNum).setOnClickListener { requireView().findViewById<TextView>(R.id.tv_q2).performClick() }
        requireView().findViewById<TextView>(R.id.tvFuwuRate).setOnClickListener { requireView().findViewById<TextView>(R.id.tv_q2).performClick() }
        requireView().findViewById<TextView>(R.id.tv_q3).setOnClickListener { QuestionPaoxiActivity.start(mActivity, "3") }
        requireView().findViewById<TextView>(R.id.tvHuanjingNum).setOnClickListener { requireView().findViewById<TextView>(R.id.tv_q3).performClick() }
        requireView().findViewById<TextView>(R.id.tvHuanjingRate).setOnClickListener { requireView().findViewById<TextView>(R.id.tv_q3).performClick() }
        // A chart tap opens the same detail screen as the first category.
        requireView().findViewById<LineChart>(R.id.lineChart).setOnClickListener { QuestionPaoxiActivity.start(mActivity, "1") }
        requireView().findViewById<ImageView>(R.id.ivMsg).setOnClickListener { startActivity<MessageActivity>("tobTab" to 0) }
        requireView().findViewById<ImageView>(R.id.ivShopGaikuang).setOnClickListener {
            dialog.setTitle("数据说明")
            dialog.setMessage(string(R.string.shichang_gaikuang))
            dialog.show()
        }
        requireView().findViewById<ImageView>(R.id.ivQuestQ).setOnClickListener {
            dialog.setTitle("数据说明")
            dialog.setMessage(string(R.string.shujushuoming_quest))
            dialog.show()
        }
        requireView().findViewById<ImageView>(R.id.ivHuitouQ).setOnClickListener {
            dialog.setTitle("数据说明")
            dialog.setMessage(string(R.string.huitouliushi_te))
            dialog.show()
        }
        requireView().findViewById<TextView>(R.id.tvErroCiyun).setOnClickListener { problemTagCloud() }
    }

    /**
     * Works only after marketPanel has tagged the view and set dateData. A rateTrend of -3.5 takes
     * the first branch and shows 3.5 with the falling prefix. Zero or any positive trend takes the
     * rising prefix. The text then lists the current date range with rate, followed by the
     * previous range with beforeRate, each ending in "%".
     */
    private fun rateClick(tv: TextView, s: String) {
        if (tv.tag != null && dateData != null) {
            val tag: GoodRate = tv.tag as GoodRate
            val ss = if (tag.rateTrend < 0) {
                "环比下降" + Math.abs(tag.rateTrend)
            } else {
                "环比上涨" + tag.rateTrend
            }
            // s is the metric label passed by the caller, so one builder serves all three rates.
            requireView().findViewById<TextView>(R.id.tvsadmhh).text = ("数据说明\n" + ss
                    + "%\n" + dateData?.rateDate?.startDate + "~" + dateData?.rateDate?.endDate + " " + (s + tag.rate) + "%\n" + dateData?.beforeRateDate?.startDate
                    + "~" + dateData?.beforeRateDate?.endDate + " " + s + tag.beforeRate + "%\n")
            requireView().findViewById<RelativeLayout>(R.id.Rlsadsad).visibility = View.VISIBLE
        }
    }

    /**
     * These are the panels keyed on day that sit under the period tabs; the market panel and item
     * panel are not reloaded here.
     */
    private fun changeQuest() {
        problemLeiDa()
        questionTrend()
        problemAn()
        problemTagCloud()
    }

    /**
     * Request parameters are kept as strings and sent as they are; "1" is the initial period for
     * both tab groups.
     */
    var day = "1"
    var backDay = "1"
    /**
     * Every panel request reads market.marketId when it is built, so replacing this object before
     * getData retargets all panels.
     */
    var market = MarketPopWindow.Market()

    /**
     * Each call only starts a request and returns, so the order here sets the send order, not the
     * order of completion.
     */
    fun getData() {
        marketPanel()
        problemLeiDa()
        questionTrend()
        problemAn()
        problemTagCloud()
        backLoss()
        item()
    }

    /**
     * The TypeToken keeps the element type that erasure would drop, so Gson builds Market objects
     * rather than untyped maps.
     */
    private fun getMarketList() {
        request({
            apiService.getMarketList(BaseReq().init(it))
        }, success = {
            val u: ArrayList<MarketPopWindow.Market> =
                    gson.fromJson(it["data"], object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
            marketPop.setData(u)
        }, disMissRightNow = false)
    }


    /**
     * The title is updated before the request, so it shows the chosen market even if the request
     * fails.
     */
    private fun marketPanel() {
        requireView().findViewById<TextView>(R.id.tvTitleLeft).text = market.marketName.withMyArrow()
        // The refresh indicator is set from a posted runnable, so it runs after the current pass
        // on the view's message queue.
        requireView().findViewById<CustomSwipeToRefresh>(R.id.swf).post { requireView().findViewById<CustomSwipeToRefresh>(R.id.swf).isRefreshing = true }
        request({
            val d = SingleDayAndNarket(day, market.marketId)
            d.init(it)
            apiService.marketPanel(d)
        }, success = {
            val d = gson.fromJson(it["data"], BrandOverview::class.java)
            if (d != null) {
                requireView().findViewById<LinearLayout>(R.id.llInd).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvr22).text = d.shopCount
                // Total comments are the sum of the three channels plus every crm entry. For
                // example o2o 10, waimai 5, weibo 2 and crm counts 3 and 4 give 24. The pie chart
                // adds only the first crm entry as a slice.
                var l = d.commentCount.o2o + d.commentCount.waimai + d.commentCount.weibo
                requireView().findViewById<TextView>(R.id.c4).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tc4).visibility = View.GONE
                if (d.commentCount.crm.size > 0) {
                    // The crm legend rows appear only when the first crm count is above zero.
                    // They are hidden first, so a market without a crm slice leaves them hidden.
                    if (d.commentCount.crm[0].count > 0) {
                        requireView().findViewById<TextView>(R.id.c4).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tc4).visibility = View.VISIBLE
                    }
                    for (it1 in d.commentCount.crm) {
                        l += it1.count
                    }
                }
                // Saved for rateClick, which prints both the current and the previous date range.
                dateData = d.date
                requireView().findViewById<TextView>(R.id.tvr2).text = l.toString()
                // The tags carry whole GoodRate objects so rateClick can read rate, beforeRate and
                // rateTrend without another request.
                requireView().findViewById<TextView>(R.id.tvl3).tag = d.o2oGoodRate
                requireView().findViewById<TextView>(R.id.tvl4).tag = d.waimaiGoodRate
                requireView().findViewById<TextView>(R.id.tvl5).tag = d.badReplyRate
                requireView().findViewById<TextView>(R.id.tvr3).text = d.o2oGoodRate.toShow()
                requireView().findViewById<TextView>(R.id.tvr4).text = d.waimaiGoodRate.toShow()
                requireView().findViewById<TextView>(R.id.tvr5).text = d.badReplyRate.toShow()
                // Fills the pie chart from the same counts used for the total above.
                pieChartData(d.commentCount)
            }
        }, reqCacheType = 3, cacheKeyParam = javaClass.name + "marketPanel")
    }

    /**
     * The tab highlight is updated before the request, so it follows the chosen period even when
     * the request fails.
     */
    private fun problemLeiDa() {
        requireView().findViewById<TextView>(R.id.tvJinqitian).isSelected = day == "1"
        requireView().findViewById<TextView>(R.id.tvShangZho).isSelected = day == "7"
        requireView().findViewById<TextView>(R.id.tvShangyue).isSelected = day == "30"
        request({
            val d = SingleDayAndNarket(day, market.marketId)
            d.init(it)
            apiService.problemLeiDa(d)
        }, success = {
            val d: ProblemLeida = gson.fromJson(it["data"], ProblemLeida::class.java)
            requireView().findViewById<TextView>(R.id.tvZongheNum).text = d.cpCount.toString()
            requireView().findViewById<TextView>(R.id.tvZongheRate).text = d.cpCountRate.cheZhengfu() + "%"
            requireView().findViewById<TextView>(R.id.tvFuwuNum).text = d.fwCount.toString()
            requireView().findViewById<TextView>(R.id.tvFuwuRate).text = d.fwCountRate.cheZhengfu() + "%"
            requireView().findViewById<TextView>(R.id.tvHuanjingNum).text = d.hjCount.toString()
            requireView().findViewById<TextView>(R.id.tvHuanjingRate).text = d.hjCountRate.cheZhengfu() + "%"

            val zhi = ArrayList<String>()
            zhi.add("综合")
            zhi.add("服务")
            zhi.add("环境")
            val s = ArrayList<RadarEntry>()
            s.add(RadarEntry(d.cpCount.toFloat()))
            s.add(RadarEntry(d.fwCount.toFloat()))
            s.add(RadarEntry(d.hjCount.toFloat()))
            requireView().findViewById<RadarChart>(R.id.radarChart).xAxis.valueFormatter = object : IAxisValueFormatter {
                // Radar entries sit at indices 0, 1 and 2 in the order added, so the index picks
                // the matching entry of zhi; any other index falls outside the list.
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return zhi[value.toInt()]
                }
            }
            val ddd = RadarDataSet(s, "")
            ddd.setDrawFilled(true)
            ddd.fillColor = Color.parseColor("#11b7f5")
            ddd.lineWidth = 0f
            ddd.setDrawValues(false)
            requireView().findViewById<RadarChart>(R.id.radarChart).data = RadarData(ddd)
            requireView().findViewById<RadarChart>(R.id.radarChart).animateX(100)

        }, loadingView = requireView().findViewById<KanBanLoadingView>(R.id.loading1),
                errorView = requireView().findViewById<TextView>(R.id.tvErrorTop),
                disMissRightNow = false, reqCacheType = 1, cacheKeyParam = javaClass.name + "problemLeiDa")
    }


    /**
     * The trend block stays invisible until a response arrives, so an old chart is not shown under
     * a new period.
     */
    private fun questionTrend() {
        requireView().findViewById<LinearLayout>(R.id.sdasdz).visibility = View.INVISIBLE
        request({
            val d = SingleDayAndNarket(day, market.marketId)
            d.init(it)
            apiService.QuestionTrend(d)
        }, success = {
            val d: QuestionTrendRespon =
                    gson.fromJson(it.asJsonObject["data"], QuestionTrendRespon::class.java)
            requireView().findViewById<LineChart>(R.id.lineChart).init()
            requireView().findViewById<LinearLayout>(R.id.sdasdz).visibility = View.VISIBLE
            if (d.days.size > 1) {
                // The start and end labels are set only when more than one day came back;
                // otherwise they keep their previous text.
                requireView().findViewById<TextView>(R.id.tvStart).text = d.days[0]
                requireView().findViewById<TextView>(R.id.tvEnd).text = d.days[d.days.size - 1]
            }
            requireView().findViewById<LineChart>(R.id.lineChart).xAxis.valueFormatter = object : IAxisValueFormatter {
                // Per-point x labels are blanked; the date span is shown by the start and end
                // labels instead.
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return ""
                }
            }
            requireView().findViewById<LineChart>(R.id.lineChart).data = initLineChartTreatData(d)
            requireView().findViewById<LineChart>(R.id.lineChart).animateX(200)
        }, disMissRightNow = false, reqCacheType = 1, cacheKeyParam = javaClass.name + "questionTrend")

    }


    /**
     * Builds three or four slices: o2o, waimai, weibo, plus the first crm count when crm has
     * entries. Colours are assigned in entry order, so a crm slice gets the fourth colour.
     */
    private fun pieChartData(data: Count) {
        val vale1 = ArrayList<PieEntry>()
        vale1.add(PieEntry(data.o2o.toFloat()))
        vale1.add(PieEntry(data.waimai.toFloat()))
        vale1.add(PieEntry(data.weibo.toFloat()))
        if (data.crm.size > 0) {
            vale1.add(PieEntry(data.crm[0].count.toFloat()))
        }
        val set1 = PieDataSet(vale1, "")
        set1.setDrawValues(false)

        set1.setColors(resources.getColor(R.color.mainOrange), resources.getColor(R.color.mainGreen), resources.getColor(R.color.baidu_red),
                resources.getColor(R.color.blue_light))
        // Values are not drawn on the slices, so this text size only matters if value drawing is
        // turned on.
        val data1 = PieData(set1)
        data1.setValueTextSize(10f)
        requireView().findViewById<PieChart>(R.id.pieChart).data = data1
        // The hole is disabled after init, so the chart is solid whatever init configures.
        requireView().findViewById<PieChart>(R.id.pieChart).init()
        requireView().findViewById<PieChart>(R.id.pieChart).isDrawHoleEnabled = false
        requireView().findViewById<PieChart>(R.id.pieChart).animateX(200)
    }

    /**
     * No loadingView or errorView is passed; problemAnSuccess dismisses loading44 and shows
     * tvErrorTop44 itself.
     */
    private fun problemAn() {
        request({
            val d = SingleDayAndNarket(day, market.marketId)
            d.init(it)
            apiService.ProblemAn(d)
        }, success = {
            val u: ProducrProblemData? =
                    gson.fromJson(it["data"], ProducrProblemData::class.java)
            problemAnSuccess(u)
        }, disMissRightNow = false)
    }

    /**
     * Fetches the shops tied to one keyword; the marketId is set on the request before init(it)
     * runs. Its result replaces the right-hand column through iniShops.
     */
    private fun keywordShopLs(s: String) {
        request({
            val d = IndexReqReq("", day, s)
            d.marketId = market.marketId
            d.init(it)
            apiService.keywordShopLs(d)
        }, success = {
            val u: ArrayList<ShopB> =
                    gson.fromJson(it["data"], object : TypeToken<ArrayList<ShopB>>() {}.type)
            iniShops(u)
        }, disMissRightNow = false, reqCacheType = 1, cacheKeyParam = javaClass.name + "problemAn")
    }

    /**
     * Holds the keyword row that is currently highlighted; it is set to the first row on each load
     * and updated on each row tap.
     */
    private var chekcQuestPro: KeyWordB? = null

    /**
     * A null body shows the error text; otherwise the keyword column and the shop column are both
     * rebuilt.
     */
    private fun problemAnSuccess(o2oBean: ProducrProblemData?) {
        requireView().findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
        if (o2oBean == null) {
            requireView().findViewById<TextView>(R.id.tvErrorTop44).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvErrorTop44).visibility = View.GONE
            // Keeps the first child and removes the rest, so a reload does not stack new rows
            // under the old ones.
            if (requireView().findViewById<LinearLayout>(R.id.llLeft).childCount > 1) {
                requireView().findViewById<LinearLayout>(R.id.llLeft).removeViews(1, requireView().findViewById<LinearLayout>(R.id.llLeft).childCount - 1)
            }
            // Captured by every row listener created below, so a tap can clear the previous row's
            // highlight and record itself as the new one.
            var lastCheck: View? = null
            if (o2oBean.keywordLs.isNotEmpty()) {
                // Shows at most five rows: eight keywords give five rows, three give three.
                val i = if (o2oBean.keywordLs.size > 5) {
                    5
                } else {
                    o2oBean.keywordLs.size
                }
                for (i1 in 0 until i) {
                    val d = o2oBean.keywordLs[i1]
                    val view = View.inflate(mActivity, R.layout.index_question_item, null)
                    // The first row starts out selected. The heading span colours only the keyword
                    // prefix, for example the first two characters for a two-character keyword.
                    if (i1 == 0) {
                        val t = d.keyword + "问题较多的门店"
                        val span = SpannableString(t)
                        span.setSpan(ForegroundColorSpan(color(R.color.noHuifu)), 0, d.keyword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        requireView().findViewById<TextView>(R.id.tvShizz).text = span
                        view.findViewById<RelativeLayout>(R.id.dasdsarl).setBackgroundResource(R.drawable.bg_red)
                        view.findViewById<TextView>(R.id.tvQuest_tcv).isSelected = true
                        view.findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE

                        view.findViewById<TextView>(R.id.tvLeftNum).isSelected = true
                        view.findViewById<TextView>(R.id.tvQuest_tcvNum).isSelected = true
                        lastCheck = view
                        chekcQuestPro = d
                    }
                    view.findViewById<TextView>(R.id.tvLeftNum).text = (i1 + 1).toString() + "."
                    view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
                    view.findViewById<TextView>(R.id.tvQuest_tcv).text = d.keyword
                    requireView().findViewById<LinearLayout>(R.id.llLeft).addView(view)
                    view.setOnClickListener {
                        if (!it.findViewById<RelativeLayout>(R.id.dasdsarl).isSelected) {
                            // Starts the shop request before moving the highlight; the shop column
                            // updates when that response arrives.
                            keywordShopLs(d.keyword)
                            if (lastCheck != null) {
                                lastCheck!!.findViewById<TextView>(R.id.tvQuest_tcv).isSelected = false
                                lastCheck!!.findViewById<TextView>(R.id.tvLeftNum).isSelected = false
                                lastCheck!!.findViewById<TextView>(R.id.tvQuest_tcvNum).isSelected = false
                                lastCheck!!.findViewById<RelativeLayout>(R.id.dasdsarl).setBackgroundResource(R.drawable.item_yinying_bg)
                                lastCheck!!.findViewById<ImageView>(R.id.ivArrow).visibility = View.INVISIBLE
                            }
                            it.findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE
                            it.findViewById<TextView>(R.id.tvLeftNum).isSelected = true
                            it.findViewById<TextView>(R.id.tvQuest_tcvNum).isSelected = true
                            it.findViewById<RelativeLayout>(R.id.dasdsarl).setBackgroundResource(R.drawable.bg_red)
                            it.findViewById<TextView>(R.id.tvQuest_tcv).isSelected = true
                            lastCheck = it
                            chekcQuestPro = d
                            val t = d.keyword + "问题较多的门店"
                            val span = SpannableString(t)
                            span.setSpan(ForegroundColorSpan(color(R.color.noHuifu)), 0, d.keyword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            requireView().findViewById<TextView>(R.id.tvShizz).text = span
                        }
                    }
                }
            }
            // The right column first shows the shop list returned together with the keywords; row
            // taps replace it through keywordShopLs.
            iniShops(o2oBean.shopLs)
        }
    }


    /**
     * Clears everything after the first child and then adds at most five shops, numbered from
     * "1.".
     */
    private fun iniShops(shopLs: ArrayList<ShopB>) {
        if (requireView().findViewById<LinearLayout>(R.id.llRight).childCount > 1) {
            requireView().findViewById<LinearLayout>(R.id.llRight).removeViews(1, requireView().findViewById<LinearLayout>(R.id.llRight).childCount - 1)
        }
        val i = if (shopLs.size > 5) {
            5
        } else {
            shopLs.size
        }
        for (i1 in 0 until i) {
            val d = shopLs[i1]
            val view = View.inflate(mActivity, R.layout.item_quest_new_right, null)
            view.findViewById<TextView>(R.id.tvLeftNumnew).text = (i1 + 1).toString() + "."
            view.findViewById<TextView>(R.id.tvQuest_tcvNumnew).text = d.count
            view.findViewById<TextView>(R.id.tvQuest_tcvnew).text = d.shopName
            requireView().findViewById<LinearLayout>(R.id.llRight).addView(view)
            view.setOnClickListener {

            }
        }
    }


    /**
     * The cloud container is shown only when the word list is non-empty. wordCloudMax is kept
     * separately for the enlarged view that the cloud tap opens.
     */
    private fun problemTagCloud() {
        request({
            val d = SingleDayAndNarket(day, market.marketId)
            d.init(it)
            apiService.ProblemTagCloud(d)
        }, success = {
            val d: wordCloud = gson.fromJson(it["data"], wordCloud::class.java)

            val b = if (d.wordCloud.size > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            requireView().findViewById<RelativeLayout>(R.id.rlCiyun).visibility = b
            requireView().findViewById<WordCloud>(R.id.webYuqingProblem).setAdapter(SampleWordAdapter(d.wordCloud, 1))
            problemKeys = d.wordCloudMax
        }, loadingView = requireView().findViewById<KanBanLoadingView>(R.id.ciyuanLoading),
                errorView = requireView().findViewById<TextView>(R.id.tvErroCiyun),
                disMissRightNow = false, reqCacheType = 1, cacheKeyParam = javaClass.name + "problemTagCloud")
    }

    /**
     * The layout is added invisibly and drawn in a posted runnable, after layout has given it a
     * size. Calling draw on a canvas renders it even though it stays invisible, and the PhotoView
     * shows the resulting bitmap for zooming.
     */
    private fun showBigWorldCloud(ll: LinearLayout, d: ArrayList<ArrayList<String>>) {
        val v = View.inflate(mActivity, R.layout.single_world_cloud, null)
        v.findViewById<WordCloud>(R.id.sssssw).setAdapter(SampleWordAdapter(d, 2))
        ll.addView(v)
        v.visibility = View.INVISIBLE
        v.post {
            // RGB_565 has no alpha channel and uses two bytes per pixel; the height is fixed at
            // dp(240).
            val b = Bitmap.createBitmap(WPX, dp(240), Bitmap.Config.RGB_565)
            val canvas = Canvas(b)
            v.draw(canvas)
            requireView().findViewById<PhotoView>(R.id.photoView).setImageBitmap(b)
        }
    }

    /**
     * Starts empty, so opening the enlarged cloud before problemTagCloud succeeds renders an empty
     * cloud.
     */
    var problemKeys = ArrayList<ArrayList<String>>()


    /**
     * The four cards are hidden until a response arrives, so numbers from the previous period are
     * never shown under the new tab.
     */
    private fun backLoss() {
        requireView().findViewById<TextView>(R.id.tvJinqitianO).isSelected = backDay == "1"
        requireView().findViewById<TextView>(R.id.tvShangZhoO).isSelected = backDay == "7"
        requireView().findViewById<TextView>(R.id.tvShangyueO).isSelected = backDay == "30"
        requireView().findViewById<RelativeLayout>(R.id.rl1).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl2).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl3).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl4).visibility = View.INVISIBLE
        request({
            // Uses backDay rather than day, which makes this panel independent of the problem
            // tabs.
            val d = SingleDayAndNarket(backDay, market.marketId)
            d.init(it)
            apiService.BackLoss(d)
        }, success = {
            val u: HuitouliushiData =
                    gson.fromJson(it["data"], HuitouliushiData::class.java)
            requireView().findViewById<TextView>(R.id.huitouRenNum).text = u.back.lossCount
            requireView().findViewById<TextView>(R.id.kedanguzengNum).text = u.back.lossMoney
            requireView().findViewById<TextView>(R.id.liushiRenNum).text = u.loss.lossCount
            requireView().findViewById<TextView>(R.id.sunshiNum).text = u.loss.lossMoney
            requireView().findViewById<RelativeLayout>(R.id.rl1).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl2).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl3).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl4).visibility = View.VISIBLE
        }, loadingView = requireView().findViewById<KanBanLoadingView>(R.id.loading2),
                errorView = requireView().findViewById<TextView>(R.id.tvErrorTop2),
                disMissRightNow = false, reqCacheType = 1, cacheKeyParam = javaClass.name + "backLoss")

    }


    var danpinType = "0"

    /**
     * Both lists and both headings are rebuilt from one response; the block stays invisible until
     * a non-null body arrives.
     */
    private fun item() {
        requireView().findViewById<TextView>(R.id.tvShujutongji).isSelected = ("0" == danpinType)
        requireView().findViewById<TextView>(R.id.tvZengfu).isSelected = ("1" == danpinType)
        requireView().findViewById<LinearLayout>(R.id.llDanpingtiji).visibility = View.INVISIBLE
        request({
            val d = SingleDayAndNarketAndType(day, market.marketId, danpinType)
            d.init(it)
            apiService.Item(d)
        }, success = {
            val u: ItemResponBean? =
                    gson.fromJson(it["data"], ItemResponBean::class.java)
            if (u != null) {
                requireView().findViewById<LinearLayout>(R.id.llDanpingtiji).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDanpinTime).text = u.date
                // Items under add go left in green and items under subtract go right in the
                // noHuifu colour; the same colours tint each heading.
                danpintItem(u.listData.add, requireView().findViewById<LinearLayout>(R.id.llDanpinLeft), color(R.color.mainGreen))
                danpintItem(u.listData.subtract, requireView().findViewById<LinearLayout>(R.id.llDanpinRight), color(R.color.noHuifu))
                val b: String
                val s: String
                if ("0" == danpinType) {
                    b = "顾客提及减量Top5"
                    s = "顾客提及增量Top5"
                } else {
                    b = "顾客提及减幅Top5"
                    s = "顾客提及增幅Top5"
                }
                val s1 = SpannableString(s)
                // Indices 4 to 6 colour the fifth and sixth characters of the heading, the
                // two-character word that differs between the "0" and "1" modes.
                s1.setSpan(ForegroundColorSpan(color(R.color.mainGreen)), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tvDanpinQusstiem).text = s1

                val s2 = SpannableString(b)
                s2.setSpan(ForegroundColorSpan(color(R.color.noHuifu)), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tvDanpinShizz).text = s2
            }
        }, loadingView = requireView().findViewById<KanBanLoadingView>(R.id.loading3),
                errorView = requireView().findViewById<TextView>(R.id.tvErrorTop3),
                disMissRightNow = false, reqCacheType = 1, cacheKeyParam = javaClass.name + "item")

    }

    /**
     * Reuses the keyword row layout with the rank number and arrow hidden. Only the first five
     * items are shown, and rows after the first child are cleared before adding.
     */
    private fun danpintItem(ddd: ArrayList<ItemItemResponBean>, parent: LinearLayout, color: Int) {
        if (parent.childCount > 1) {
            parent.removeViews(1, parent.childCount - 1)
        }
        if (ddd.size > 0) {
            val i = if (ddd.size > 5) {
                5
            } else {
                ddd.size
            }
            for (i1 in 0 until i) {
                val d = ddd[i1]
                val view = View.inflate(mActivity, R.layout.index_question_item, null)
                view.findViewById<TextView>(R.id.tvLeftNum).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvQuest_tcvNum).setTextColor(color)
                (view.findViewById<RelativeLayout>(R.id.dasdsarl).layoutParams as RelativeLayout.LayoutParams).rightMargin = dp(10)
                view.findViewById<TextView>(R.id.tvQuest_tcv).text = d.dishes
                view.findViewById<TextView>(R.id.tvQuest_tcv).leftPadding = dp(10)
                // danpinType "1" shows num followed by a percent sign; "0" shows the bare signed
                // value from cheZhengfu.
                if (danpinType == "1") {
                    view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.num.cheZhengfu() + "%"
                } else {
                    view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.num.cheZhengfu()
                }
                view.findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
                parent.addView(view)
            }
        }
    }

    /**
     * The app-level flag is cleared before the market list reload, so the reload runs once per set
     * flag.
     */
    override fun onResume() {
        super.onResume()
        refresh()
        if (App.app.analysisRefresh) {
            App.app.analysisRefresh = false
            getMarketList()
        }
    }

    /**
     * The badge is shown only when the message count is above zero. The stored flag is cleared
     * before getData, so one flag triggers a single full reload along with a shop-icon reload.
     */
    private fun refresh() {
        requireView().findViewById<View>(R.id.mine_tongzhi).visibility = if (getMsgCount() > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val d = getAnaRefresh()
        if (d) {
            putAnaRefresh(false)
            getData()
            GlideUtil.loadCircle(mActivity, shopIcon(), requireView().findViewById<ImageView>(R.id.ivTopIcon))
        }
    }

    /**
     * A fragment shown again through a hide/show transaction gets no onResume, so the badge and
     * flag check also run here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

}
