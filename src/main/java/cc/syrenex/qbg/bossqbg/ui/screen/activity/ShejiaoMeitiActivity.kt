/*
 * Shows social media stats in two panels that share one layout, weixin for source "1" and weibo
 * for source "0", each with summary text and a line chart. iniView sets the header, the refresh
 * layout and both charts; listener then requests both sources and requests both again on
 * pull-to-refresh. Each response is parsed into Data, which fills its panel's text, and lineChart
 * draws it. Both panels reuse the same child ids, so every lookup goes through the panel view
 * first.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.ni.bean.ShejiaoReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.init
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.startActivity

class ShejiaoMeitiActivity : MActivity() {
    override val layoutResId: Int
        get() {
            return R.layout.ac_new_shejiao_meiti
        }

    override fun iniView() {
        GlideUtil.loadCircle(mActivity, shopIcon(), findViewById<ImageView>(R.id.ivTopIcon))
        findViewById<TextView>(R.id.tvTopTitle).text = "社交媒体"
        iniSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swf))
        // Each panel holds its own lineChart, so the id is looked up inside the panel rather than
        // on the whole screen.
        findViewById<View>(R.id.vweixin).findViewById<LineChart>(R.id.lineChart).init()
        findViewById<View>(R.id.vweibo).findViewById<LineChart>(R.id.lineChart).init()
    }

    override fun listener() {
        req("1")
        req("0")
        // Only the weixin panel passes isWeixin = true; the weibo panel opens ShejiaoActivity with
        // no extras.
        findViewById<View>(R.id.vweixin).findViewById<TextView>(R.id.seeMore).setOnClickListener{
            startActivity<ShejiaoActivity>("isWeixin" to true)
        }
        findViewById<View>(R.id.vweibo).findViewById<TextView>(R.id.seeMore).setOnClickListener{
            startActivity<ShejiaoActivity>()
        }
        findViewById<SwipeRefreshLayout>(R.id.swf).setOnRefreshListener {
            req("1")
            req("0")
        }
    }

    private fun req(source: String) {
        // The spinner is turned on through post, so the change runs from the view's message queue
        // rather than at once.
        findViewById<SwipeRefreshLayout>(R.id.swf).post {
            findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
        }
        // Any source other than "1" selects the weibo panel's loading view.
        val loadingBar = if (source == "1")
            findViewById<View>(R.id.vweixin).findViewById<KanBanLoadingView>(R.id.loading)
        else
            findViewById<View>(R.id.vweibo).findViewById<KanBanLoadingView>(R.id.loading)
        // The first lambda builds the ShejiaoReq for this source and sends it, and the second
        // handles the reply's "data" element. The cache key adds the source, so the two panels
        // keep separate cached replies.
        request({
            val d = ShejiaoReq(source)
            d.init(it)
            apiService.SNSMediaPanel(d)
        }, {
            val d: Data = gson.fromJson(
                it["data"],
                object : TypeToken<Data>() {}.type
            )
            if (source == "1") {
                val vweixin = findViewById<View>(R.id.vweixin)
                vweixin.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.weixin)
                vweixin.findViewById<TextView>(R.id.tvNum).text = "公众号：${d.accountCount}\n文章数：${d.articleCount}\n传播量：${d.spreadCount}"
                vweixin.findViewById<TextView>(R.id.tvTotalNum).text = "最近30天共${d.nearCount}篇"
                lineChart(d,vweixin)
            } else {
                val vweibo = findViewById<View>(R.id.vweibo)
                vweibo.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.weibo)
                vweibo.findViewById<TextView>(R.id.tvNum).text = "微博号：${d.accountCount}\n文章数：${d.articleCount}\n传播量：${d.spreadCount}"
                vweibo.findViewById<TextView>(R.id.tvTotalNum).text = "最近30天共${d.nearCount}篇"
                lineChart(d,vweibo)
            }
        }, kanBanLoadingView = loadingBar, reqCacheType = 3, cacheKeyParam = javaClass.name + source)
    }

    private fun lineChart(d: Data,view: View) {
        view.findViewById<TextView>(R.id.seeMore).visibility = View.VISIBLE
        // These guards keep an empty dayArr from throwing; with a single day only tvStart is set
        // and tvEnd keeps its old text.
        if (d.list.dayArr.size > 0)
            view.findViewById<TextView>(R.id.tvStart).text = d.list.dayArr[0]
        if (d.list.dayArr.size > 1)
            view.findViewById<TextView>(R.id.tvEnd).text =
                d.list.dayArr[d.list.dayArr.size - 1]
        val xAxis = view.findViewById<LineChart>(R.id.lineChart).xAxis
        // hide the x-axis labels
        xAxis.valueFormatter =
            IAxisValueFormatter { _, _ -> "" }

        val vv: MutableList<Entry> = mutableListOf()
        // Each point is shifted right by 0.2, so counts [3, 5] become the points (0.2, 3) and
        // (1.2, 5).
        d.list.countArr.forEachIndexed { index, fl ->
            vv.add(Entry(0.2f + index, fl))
        }
        // The data set has an empty label and one orange colour for the whole line.
        val set1 = LineDataSet(
            vv,
            ""
        )
        set1.setColors(*intArrayOf(cc.syrenex.qbg.bossqbg.extensions.getColor(R.color.mainOrange)))
        set1.init()
        set1.lineWidth = 2f

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        // Every response replaces the chart's data with this single line, which is then animated
        // along x for 200 ms.
        view.findViewById<LineChart>(R.id.lineChart).data =
            LineData(
                dataSets
            )
        view.findViewById<LineChart>(R.id.lineChart).animateX(200)
    }

    /**
     * The count fields are Strings and go into the panel text exactly as received.
     */
    data class Data(
        var accountCount: String,
        var articleCount: String,
        var spreadCount: String,
        var nearCount: String,
        var startDate: String,
        var endDate: String,
        var max: String,
        var list: DataD = DataD()
    )

    /**
     * dayArr and countArr match by index: dayArr gives the first and last dates shown under the
     * chart, and countArr gives the y values.
     */
    data class DataD(
        var dayArr: ArrayList<String> = arrayListOf(),
        var countArr: ArrayList<Float> = arrayListOf()
    )
}
