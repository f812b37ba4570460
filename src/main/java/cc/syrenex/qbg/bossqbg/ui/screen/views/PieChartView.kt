/*
 * Custom RelativeLayout that inflates pie_chart_view into itself and shows a list of SourceThan
 * entries as up to six legend rows beside an MPAndroidChart pie. setData drives everything: it
 * hides unused legend slots, fills each used slot's colour dot, label, percentage and count, then
 * builds PieData through initPieChartTreatData and animates the chart. Legend text and slice
 * colours both come from webSiteBackTextColor on sourceEn, so a row and its slice match.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.getColor
import cc.syrenex.qbg.bossqbg.ui.screen.oto.SourceThan
import cc.syrenex.qbg.bossqbg.util.circle
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.webSiteBackTextColor

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

class PieChartView constructor(ctx: Context, attrs: AttributeSet) : RelativeLayout(ctx, attrs) {
    /**
     * Attaching to this layout lets the findViewById calls below reach the inflated children
     * directly.
     */
    init {
        LayoutInflater.from(ctx).inflate(R.layout.pie_chart_view, this, true)
    }

    fun setData(lists: ArrayList<SourceThan>?, waimai: Boolean) {
        if (lists == null) return
        // Slot n shows only when the list has at least n items, e.g. size 3 shows view1 to view3;
        // INVISIBLE keeps hidden slots' space.
        findViewById<View>(R.id.view1).visibility =
            if (lists.size < 1) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.view2).visibility =
            if (lists.size < 2) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.view3).visibility =
            if (lists.size < 3) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.view4).visibility =
            if (lists.size < 4) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.view5).visibility =
            if (lists.size < 5) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.view6).visibility =
            if (lists.size < 6) View.INVISIBLE else View.VISIBLE
        lists.forEachIndexed { index: Int, sourceThan: SourceThan ->
            val v = when (index) {
                0 -> findViewById<View>(R.id.view1)
                1 -> findViewById<View>(R.id.view2)
                2 -> findViewById<View>(R.id.view3)
                3 -> findViewById<View>(R.id.view4)
                4 -> findViewById<View>(R.id.view5)
                else -> findViewById<View>(R.id.view6)
            }
            v.findViewById<TextView>(R.id.r1).setBackgroundResource(sourceThan.sourceEn.circle())

            v.findViewById<TextView>(R.id.tvBaiduWaimai).text =
                sourceThan.sourceZh
            v.findViewById<TextView>(R.id.tvBaiduWaimaiRate).text =
                "${sourceThan.rate}%"
            v.findViewById<TextView>(R.id.tvBaiduWaimaiRate)
                .setTextColor(getColor(webSiteBackTextColor(sourceThan.sourceEn)))
            v.findViewById<TextView>(R.id.tvBaiduwaimaiNum).text =
                "${sourceThan.count}条"
        }

        //绘制饼状图
        findViewById<PieChart>(R.id.pieChart).init()
        findViewById<PieChart>(R.id.pieChart).data = initPieChartTreatData(lists)
        findViewById<PieChart>(R.id.pieChart).animateX(200)
    }

    private fun initPieChartTreatData(data: ArrayList<SourceThan>): PieData {
        val y: ArrayList<PieEntry> = ArrayList()
        val colors:MutableList<Int> = ArrayList()
        // Slices follow list order, sized by count; colors stays index-aligned with y so slice i
        // gets entry i's colour.
        for (i in data.indices) {
            y.add(PieEntry(data[i].count.toFloat()))
            colors.add(getColor(webSiteBackTextColor(data[i].sourceEn)))
        }

        var set1 = PieDataSet(y, "")
        // Slice values are hidden; the legend rows already show rate and count.
        set1.setDrawValues(false)
        set1.colors = colors
        val data = PieData(set1)
        data.setValueTextSize(10f)
        return data

    }

}
