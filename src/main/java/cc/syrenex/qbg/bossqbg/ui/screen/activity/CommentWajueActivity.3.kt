package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithMarket
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrendItem
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.webSiteImage
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.google.gson.reflect.TypeToken

class CommentWajueActivity : MActivity() {
    //当前的数据类型
    private var tag: Int = 0   //评论类型

    private val adapterData = arrayListOf<AdapterBean>()
    lateinit var adapter: ThisAdapter
    private var pageNo = 1
    private var currentTab = 0
    private var source = arrayListOf<String>()//选择的数据源

    //切换非标题行的昨日比率显示
    private fun turnRate(turn: Boolean) {
        adapterData.forEach {
            // The title row is marked by the time "日期" and never shows the rate.
            if (it.commentTrendItem?.time != "日期") {
                it.yeastierDayRate = turn
            }
        }
    }

    private fun selectTab(pos: Int) {
        currentTab = pos
        findViewById<TextView>(R.id.tvMendianPaiming).isSelected = pos == 0
        findViewById<TextView>(R.id.tvCommentCount).isSelected = pos == 1
        findViewById<TextView>(R.id.tvCommentDetail).isSelected = pos == 2
        findViewById<TextView>(R.id.tvHuifulv).isSelected = pos == 3

    }

    private val commentList = arrayListOf<CommentBean>()
    private fun comment(data: AdapterBean, t: Int, content: Int = 1) {
        // The spinner is only started for the first page and only if it is not already showing. It
        // is set through post so the change runs on a later pass of the UI thread.
        if (pageNo == 1 && findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing.not()) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).post {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            }
        }
        data.tabPos = 1
        selectTab(1)
        adapter.notifyItemChanged(2)
        tag = t //需要最后设置tag
        commentList(content)
    }


    private fun checkCommentDetail(data: AdapterBean, position: Int) {
        data.tabPos = 2
        selectTab(2)
        adapter.notifyItemChanged(position)
        reMoveBottomListData()
        // The title and trend rows are only appended when the list holds more than its first
        // entry, and they are built from adapterData[0].
        if (adapterData.size > 1) {
            val title = CommentTrendItem(
                "日期",
                "评论总量",
                "4~5星评论",
                "1~3星评论"
            )   //标题 加入list
            adapterData.add(AdapterBean(commentTrendItem = title, topShow = true))
            val d = adapterData[0].compareComment
            d?.let {
                val size = it.days.size
                for (i in 0 until size) {
                    val date = it.days[i] as String
                    // Day 0 never gets a row: each rate compares a day with the day before it, so
                    // rows start at the second day.
                    if (i == 0) continue
                    val lastP = i - 1
                    // A day is skipped unless there are exactly three series and each has a value
                    // at index i.
                    if (d.numbers.size != 3) continue
                    if ((d.numbers[0] as List<*>).size <= i) continue
                    if ((d.numbers[1] as List<*>).size <= i) continue
                    if ((d.numbers[2] as List<*>).size <= i) continue
                    //compute rate
                    val lt = (d.numbers[0] as List<Float>)[lastP]
                    // Percent change from the previous day, e.g. 40 then 50 gives (50-40)/40*100 =
                    // 25. A previous value of 0 gives 0 instead of dividing by zero.
                    val rate1 = if (lt == 0f) 0f else ((d.numbers[0] as List<Number>)[i].toFloat() - lt).div(
                        lt
                    ).times(100)
                    val lt2 = (d.numbers[1] as List<Float>)[lastP]
                    val rate2 =
                        if (lt2 == 0f) 0f else ((d.numbers[1] as List<Number>)[i].toFloat() - lt2).div(
                            lt2
                        )
                            .times(100)
                    val lt3 = (d.numbers[2] as List<Float>)[lastP]
                    val rate3 =
                        if (lt3 == 0f) 0f else ((d.numbers[2] as List<Number>)[i].toFloat() - lt3).div(
                            lt3
                        )
                            .times(100)

                    // Counts and rates are truncated toward zero, e.g. 12.0 shows as "12" and a
                    // rate of -3.9 becomes -3.
                    val item = CommentTrendItem(
                        date,
                        (d.numbers[0] as List<Number>)[i].toFloat().toInt().toString(),
                        (d.numbers[1] as List<Number>)[i].toFloat().toInt().toString(),
                        (d.numbers[2] as List<Number>)[i].toFloat().toInt().toString(),
                        rate1.toInt(),
                        rate2.toInt(),
                        rate3.toInt()
                    )
                    adapterData.add(AdapterBean(commentTrendItem = item))
                }
            }
        }
        // Every trend row is added in one pass, so load-more is ended here.
        adapter.loadMoreEnd()
        adapter.notifyDataSetChanged()
    }


    internal var market: MarketPopWindow.Market = MarketPopWindow.Market("", "")


    private fun getData() {
        if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing.not())
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).run {
                post {
                    isRefreshing = true
                }
            }
        // Every full reload starts again from the first page.
        pageNo = 1
        // Tab 2 has no branch below; it gets its data from commentTrend, which is told whether
        // that tab is active.
        commentTrend(currentTab == 2) //评论趋势
        sourceThan()
        when (currentTab) {
            0 -> compareComment()
            1 -> commentList()
            3 -> reqReplyRate()
        }
    }


    private fun getMarketList() {
        request({
            apiService.getMarketList(BaseReq().init(it))
        }, {
            val u: ArrayList<MarketPopWindow.Market> =
                gson.fromJson(it["data"], object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
            marketPop.setData(u)
        })
    }


    internal fun getCityList() {
        findViewById<TextView>(R.id.tvMarket).run {
            text = withMyArrow(market.marketName)
        }


        request({
            val d = BaseReqWithMarket()
            d.init(it)
            d.marketId = market.marketId
            apiService.GetCityList(d)
        }, {

            val first = it["data"].asJsonObject
            val second = first["list"]
            val t = object : TypeToken<ArrayList<String>>() {}.type
            val list: ArrayList<String> = gson.fromJson(second, t)
            cityPop.setData(list)
        })
    }

    internal val waimaiWeb = arrayListOf<WebSite>()
    internal val o2oWeb = arrayListOf<WebSite>()//入驻平台列表

    private fun getWebSiteList() {
        request({
          apiService.GetWaiMaiWebList(BaseReq().init(it))
        }, {
            val u: ArrayList<WebSite> = gson.fromJson(it["data"], object : TypeToken<ArrayList<WebSite>>() {}.type)
            waimaiWeb.clear()
            waimaiWeb.addAll(u)
        })
    }

    private fun webSiteList() {
        request({
          apiService.webSiteList(BaseReq().init(it))
        }, {
            val u: ArrayList<WebSite> = gson.fromJson(it["data"], object : TypeToken<ArrayList<WebSite>>() {}.type)


            // Captured before clear(): checkWeb, which checks every platform and loads data, runs
            // only when the list was empty before this response. Later reloads keep the user's
            // selection.
            val pp = o2oWeb.isEmpty()

            o2oWeb.clear()
            o2oWeb.addAll(u)
            //初始化
            if (pp) {
                checkWeb(o2oWeb)
            }

        }, null, null, null, false, null, 3)
    }



    internal fun checkWeb(u: ArrayList<WebSite>) {
        u.forEach {
            it.check = true
        }
        genTabSource(u)
        sourcePopWindow.setData(u)

        getData()
    }

    //生成选中数据源的图标
    internal fun genTabSource(u: ArrayList<WebSite>) {
        findViewById<LinearLayout>(R.id.llFrom).removeAllViews()
        source.clear()
        val size = u.size
        for (i in 0 until size) {
            // The "全部O2O平台" entry is never added to source and gets no icon.
            if (u[i].nameZn == "全部O2O平台") continue
            if (u[i].check.not()) continue
            source.add(u[i].nameEn)
            val view = ImageView(mActivity)
            GlideUtil.loadCircle(mActivity, webSiteImage(u[i].nameEn), view)
            val lp = LinearLayout.LayoutParams(sourceW, sourceW)
            // A negative left margin of half the icon width makes the icons overlap, e.g. sourceW
            // 40 gives -20.
            lp.leftMargin = -(sourceW / 2f).toInt()
            findViewById<LinearLayout>(R.id.llFrom).addView(view, lp)
        }
    }

}
