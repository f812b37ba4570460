package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.util.ArrayList
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {
    private var chekcQuestPro: KeyWordB? = null
    private lateinit var chupinView: View
    private lateinit var goodRateView: View
    private lateinit var shejiaoView: View
    private lateinit var waiMaiView: View

    lateinit var dateTimeDayChupin: DateTime
    lateinit var dateTimeEndDayChupin: DateTime


    private fun iniShops(shopLs: ArrayList<ShopB>) {
        val ll = chupinView.findViewById<LinearLayout>(R.id.llRight)
        if (ll.childCount > 1) {
            // Keeps the first child of llRight and drops the rows from the previous load, so a
            // reload does not stack duplicate shop rows.
            chupinView.findViewById<LinearLayout>(R.id.llRight).removeViews(1 , ll.childCount - 1)
        }
        // Shows at most the first five shops, in list order.
        val sizeInt = if (shopLs.size > 5) 5 else shopLs.size
        for (i in 0 until sizeInt) {
            val d = shopLs[i]
            val vAdd = View.inflate(mActivity, R.layout.index_question_item, null)
            vAdd.findViewById<TextView>(R.id.tvLeftNum).text = (i + 1).toString() + "."
            vAdd.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
            vAdd.findViewById<TextView>(R.id.tvQuest_tcv).text = d.shopName
            chupinView.findViewById<LinearLayout>(R.id.llRight).addView(vAdd)
            vAdd.setOnClickListener {
                // The dates are read when the row is clicked, not when it is built. Both must be
                // set before any click, or lateinit access throws.
                val endday = dateTimeEndDayChupin!!.toLangShowFormart()
                val day = dateTimeDayChupin!!.toLangShowFormart()
                // With no keyword selected, a click does nothing.
                if (chekcQuestPro != null) {
                    // Maps the keyword tag to the "d" extra: "fw" gives 1, "hj" gives 2, any other
                    // tag gives 0.
                    val ss = when (chekcQuestPro!!.tag) {
                        "fw" -> 1
                        "hj" -> 2
                        else -> {
                            0
                        }
                    }
                    //跳到负面评价详情
                    startActivity<FumianpingjiaActivity>("keyword" to chekcQuestPro!!.keyword, "branch" to d.shopName, "d" to ss, "day" to day, "endDay" to endday, "singleTitle" to true)
                }
            }
        }
    }

    override fun showShejiaoLoading() {
        shejiaoView.findViewById<KanBanLoadingView>(R.id.loading3).showLoading()
    }

    override fun loadShejiaoSuccess(o2oBean: SnsMedia?) {
        // The spinner is dismissed whether or not data arrived. A null result only reveals the
        // error text.
        shejiaoView.findViewById<KanBanLoadingView>(R.id.loading3).dissMissLoading()
        if (o2oBean == null) {
            shejiaoView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.VISIBLE
        } else {
            shejiaoView.findViewById<TextView>(R.id.tvTime3).text = o2oBean.date
            shejiaoView.findViewById<TextView>(R.id.tvWeiboNum).text = o2oBean.weibo
            shejiaoView.findViewById<TextView>(R.id.tvWeiXInNum).text = o2oBean.weixin
        }

    }

    override fun showGoodRateLoading() {
        goodRateView.findViewById<KanBanLoadingView>(R.id.loading2).showLoading()
    }

    override fun loadGoodRateSuccess(o2oBean: GoodRateData?, day: String) {
        goodRateView.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
        if (o2oBean == null) {
            goodRateView.findViewById<TextView>(R.id.tvErrorTop2).visibility = View.VISIBLE
        } else {
            // Only "7" (vs last week) and "30" (vs last month) show the comparison block. Any
            // other period sets its weight to 0 so it takes no width.
            when (day) {
                "7" -> {
                    val lp = goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateLRight).layoutParams as LinearLayout.LayoutParams
                    lp.weight = 1f
                    goodRateView.findViewById<TextView>(R.id.tvTRight).text = "较上周"
                    goodRateView.findViewById<TextView>(R.id.tvGoodRatePRight).text = o2oBean.goodRateRate.toString() + "%"
                }
                "30" -> {
                    val lp = goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateLRight).layoutParams as LinearLayout.LayoutParams
                    lp.weight = 1f
                    goodRateView.findViewById<TextView>(R.id.tvTRight).text = "较上月"
                    goodRateView.findViewById<TextView>(R.id.tvGoodRatePRight).text = o2oBean.goodRateRate.toString() + "%"
                }
                else -> {
                    val lp = goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateLRight).layoutParams as LinearLayout.LayoutParams
                    lp.weight = 0f
                }

            }
            goodRateView.findViewById<TextView>(R.id.tvTime2).text = o2oBean.date
            goodRateView.findViewById<TextView>(R.id.tvGoodRateP).text = o2oBean.goodRate.toString() + "%"
            // Cleared on every successful load so rows from the previous period do not remain.
            goodRateView.findViewById<LinearLayout>(R.id.llGoodRateContent).removeAllViews()

            if (o2oBean.list.size > 0) {
                o2oBean.list.forEach { d ->
                    val v = View.inflate(mActivity, R.layout.item_good_rate_index, null)
                    v.setOnClickListener {
                        startActivity<FumianpingjiaActivity>("branch" to d.shopName, "singleTitle" to true)
                    }
                    v.findViewById<TextView>(R.id.tvBRight).typeface = App.app.tf        // 获取自定义的图标字体
                    // Shops rated below 80 get the warning marker. A rate of exactly 80 does not.
                    v.findViewById<TextView>(R.id.tvDiRight).visibility = if (d.rate < 80) View.VISIBLE else View.GONE // 差评信息提示
                    v.findViewById<TextView>(R.id.tvShopNameRight).text = d.shopName
                    v.findViewById<TextView>(R.id.tvNUmsRight).text = "共" + d.count + "条评论"
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).init()
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).setDrawCenterText(false)
                    v.findViewById<TextView>(R.id.tvBRight).text = d.rate.toString() + "%"
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).holeRadius = 60f
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).data = initPieData(d)
                    goodRateView.findViewById<LinearLayout>(R.id.llGoodRateContent).addView(v)
                }
            }
        }
    }

    /**
     * Builds two slices, the rate and the rest of 100. For example, a rate of 92 gives slices of
     * 92 and 8, so rate is read as a percentage.
     */
    private fun initPieData(data: GoodRateItem): PieData {
        val yVals1 = java.util.ArrayList<PieEntry>()
        yVals1.add(PieEntry(data.rate))
        yVals1.add(PieEntry(100 - data.rate))
        val dataSet = PieDataSet(yVals1, "")
        dataSet.setDrawValues(false)    // 数据不展示
        //设置饼状Item颜色
        dataSet.setColors(resources.getColor(R.color.mainGreen), resources.getColor(R.color.noHuifu))
        val data = PieData(dataSet)
        data.setValueTextSize(10f)
        return data
    }

    override fun showWaimaiLoading() = waiMaiView.findViewById<KanBanLoadingView>(R.id.loading).showLoading()
}
