package cc.syrenex.qbg.bossqbg.extensions

import com.github.mikephil.charting.charts.BarChart

/**
 * Fits the x axis of a bar chart to [size] bars placed at x = 0 .. size-1: half a slot of margin on
 * each side keeps the first and last bar whole (the bar width itself comes from initTreatData).
 */
fun setBarChartScale(chart: BarChart, size: Int) {
    chart.xAxis.axisMinimum = -0.5f
    chart.xAxis.axisMaximum = size - 0.5f
    chart.notifyDataSetChanged()
    chart.invalidate()
}
