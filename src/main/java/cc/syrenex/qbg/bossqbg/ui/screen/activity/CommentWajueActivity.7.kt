package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.R
import cc.syrenex.qbg.bossqbg.extensions.initLineChartTreatData
import cc.syrenex.qbg.bossqbg.extensions.initTreatData
import cc.syrenex.qbg.bossqbg.extensions.setBarChartScale
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaRespon
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend
import cc.syrenex.qbg.bossqbg.ui.screen.oto.SourceThan
import cc.syrenex.qbg.bossqbg.ui.screen.views.PieChartView
import cc.syrenex.qbg.bossqbg.ui.view.MyBarChart
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.setVisible
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * 评论挖掘
 */
class CommentWajueActivity : MActivity() {

    /**
     * Multi-type list adapter that starts with no items. Each bind helper fills the views of one
     * item layout.
     */
    class ThisAdapter : BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(null) {
        private val picLp by lazy { LinearLayout.LayoutParams(0,0) }
        private fun shopCompare(item: CompareCommentItem?, helper: BaseViewHolder) {
            helper
                .setText(R.id.tvShopName,item?.shopName)
                .setText(cc.syrenex.qbg.bossqbg.R.id.tvGoodCount,(item?.goodCount ?: 0).toString())
                .setText(cc.syrenex.qbg.bossqbg.R.id.tvBadCount,(item?.badCount ?: 0).toString())
                .apply {
                    // A null item draws as 0 good and 0 bad, so the total reads "总共0条". With 12
                    // good and 3 bad it reads "总共15条".
                    val goodCount = item?.goodCount ?: 0
                    val badCount = item?.badCount ?: 0
                    setText(cc.syrenex.qbg.bossqbg.R.id.tvShopCount,"总共${goodCount + badCount}条")
                    // Entry order must match the colors list below: the first slice is the good
                    // count (mainGreen), the second the bad count (noHuifu).
                    val y = ArrayList<PieEntry>().apply {
                        add(PieEntry(goodCount.toFloat()))
                        add(PieEntry(badCount.toFloat()))
                    }
                    val set = PieDataSet(y, "").apply {
                        setDrawValues(false)
                        // qualified so the data set's own getColor(index) is not picked
                        colors = mutableListOf(
                            cc.syrenex.qbg.bossqbg.extensions.getColor(cc.syrenex.qbg.bossqbg.R.color.mainGreen),
                            cc.syrenex.qbg.bossqbg.extensions.getColor(cc.syrenex.qbg.bossqbg.R.color.noHuifu)
                        )
                    }
                    val data = PieData(set).apply {
                        setValueTextSize(10f)
                    }
                    getView<PieChart>(R.id.pieChart).apply {
                        holeRadius = 70f
                        init(this)
                        this.data = data
                    }
                }
        }

        /**
         * t == 1 shows the bar chart. Any other value shows the line chart with its start/end
         * labels and the day/week/month tabs. Only the item at position 0 is touched, and views it
         * lacks return null and are skipped.
         */
        fun showChart(t: Int) {
            getViewByPosition(0, R.id.tvBarStrText)?.run { (this as TextView).text = if (t == 1) "柱状图".withMyArrow() else "折线图".withMyArrow() }
            getViewByPosition(0, R.id.barChart)?.run { setVisible(this, t == 1) }
            getViewByPosition(0, R.id.lineChart)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, R.id.tvStart)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, R.id.tvEnd)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, cc.syrenex.qbg.bossqbg.R.id.tvTopDay)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, cc.syrenex.qbg.bossqbg.R.id.tvTopWeek)?.run { setVisible(this, t != 1) }
            getViewByPosition(0, cc.syrenex.qbg.bossqbg.R.id.tvTopMouth)?.run { setVisible(this, t != 1) }
        }

        private fun showComment(commentTrend: CommentTrend?, helper: BaseViewHolder) {
            commentTrend ?: return
            helper.getView<TextView>(R.id.tvTotalNum).text = "共${commentTrend.totalNum}条评论"
            helper.getView<TextView>(R.id.tvBadNum).text = "${commentTrend.badNum}"
            helper.getView<TextView>(R.id.tvGoodNum).text = "${commentTrend.goodNum}"
            val barChart = helper.getView<MyBarChart>(R.id.barChart)
            init(barChart)
            val lineChart = helper.getView<LineChart>(R.id.lineChart)
            init(lineChart)
            val tvStart = helper.getView<TextView>(R.id.tvStart)
            val tvEnd = helper.getView<TextView>(R.id.tvEnd)
            barChart.xAxis.apply {
                // Bar x values are indexes into days. An index outside the list gets an empty
                // label instead of throwing.
                valueFormatter = IAxisValueFormatter { value, _ -> commentTrend.days.getOrElse(value.toInt()) { "" } }
            }
            // Start and end dates are written only when there are at least two days. Otherwise
            // both labels are left as they are.
            if (commentTrend.days.size > 1) {
                tvStart.text = commentTrend.days[0]
                tvEnd.text = commentTrend.days[commentTrend.days.size - 1]
            }

            lineChart.xAxis.apply {
                // Line chart axis labels are blanked because the span is shown through tvStart and
                // tvEnd.
                valueFormatter = IAxisValueFormatter { _, _ -> "" }
            }

            // With no series, or an empty first series, neither chart gets data and the bar chart
            // is not rescaled.
            if (commentTrend.numbers.isEmpty() || commentTrend.numbers[0].isEmpty()) return

            barChart.data = commentTrend.initTreatData()
            lineChart.data = commentTrend.initLineChartTreatData()
            lineChart.animateX(200)
            // Scale follows the point count of the first series. For example, 30 daily values give
            // a scale for 30 bars.
            setBarChartScale(barChart, commentTrend.numbers[0].size)

        }

        private fun sourceThanSuccess(data: ArrayList<SourceThan>, helper: BaseViewHolder) = helper.getView<PieChartView>(cc.syrenex.qbg.bossqbg.R.id.pieChartView).setData(data, false)

        private fun quesZoushi(questAnaRespon: QuestAnaRespon?, helper: BaseViewHolder) {
            // A null response leaves the item's views unchanged.
            questAnaRespon?: return
            val lineChart = helper.getView<LineChart>(R.id.lineChart)
            init(lineChart)
            val tvStart = helper.getView<TextView>(R.id.tvStart)
            val tvEnd = helper.getView<TextView>(R.id.tvEnd)
            if (questAnaRespon.days.size > 1) {
                tvStart.text = questAnaRespon.days[0]
                tvEnd.text = questAnaRespon.days[questAnaRespon.days.size - 1]
            }

            lineChart.xAxis.apply {
                valueFormatter = IAxisValueFormatter { _, _ -> "" }
            }
            if (questAnaRespon.numbers.isEmpty() || questAnaRespon.numbers.isEmpty()) return
            lineChart.data = questAnaRespon.initLineChartTreatData()
            lineChart.animateX(200)
        }

    }
}
