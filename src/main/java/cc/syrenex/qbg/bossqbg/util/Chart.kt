/*
 * Extension functions that give MPAndroidChart bar, line, pie and radar charts, plus bar and line
 * data sets, one fixed look. The chart setups turn off the description and legend, show blank text
 * when there is no data, and where the chart type has them they turn off zoom and the right axis.
 * Each function only sets properties on its receiver and keeps no state, so anything the caller
 * sets afterwards replaces these values. Line charts have three variants: plain axes, a
 * questionnaire style that redraws the axis lines, and one with every axis hidden.
 */
package cc.syrenex.qbg.bossqbg.util

import android.graphics.Color
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet

//柱状图
fun BarChart.init(){
    //设置没有数据时显示的文字
    this.setNoDataText("")
    //设置是否开启柱形图的阴影
    this.setDrawBarShadow(false)
    //设置true，会在柱形上显示数字
    this.setDrawValueAboveBar(true)
    //控制两指double tap后图表是否会自适应大小
    this.setDoubleTapToZoomEnabled(false)
    // 描述
    val description = this.description
    description.isEnabled = false
    this.setPinchZoom(false)
    this.setScaleYEnabled(false)
    // A data set index of -1 is out of range, so the chart clears any current highlight instead of
    // selecting a value.
    this.highlightValue(-1f,-1)
    //是否可以对更高和更低的X轴进行缩放
    this.setScaleXEnabled(false)
    // 设置x,y轴是否有背景网格
    this.setDrawGridBackground(false)
    // The darker gray colors axis text and the bottom axis line; the lighter gray below colors the
    // horizontal grid lines.
    val gridColor=Color.parseColor("#aaaaaa")
    val axesColor=Color.parseColor("#cccccc")
    val xAxis =this.xAxis
    xAxis.position=XAxis.XAxisPosition.BOTTOM
    // With false, 6 is only a target count; the library may draw fewer labels to keep the steps
    // round.
    xAxis.setLabelCount(6,false)
    xAxis.axisLineColor=gridColor
    xAxis.setDrawGridLines(false)
    xAxis.textColor=gridColor
    // A step of at least 1 keeps labels on whole x values, one per bar position, never on values
    // like 0.5.
    xAxis.granularity=1f
    //左侧竖轴
    val leftAxis = this.axisLeft
    leftAxis.textColor=gridColor
    // With true, exactly 5 evenly spaced labels run from the bottom to the top, for example 0, 25,
    // 50, 75, 100 for a top of 100, even when the steps are not round numbers.
    leftAxis.setLabelCount(5, true)
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    // Adds 15 percent of the value range as headroom, so the tallest bar stays clear of the top
    // edge.
    leftAxis.spaceTop =15f
    leftAxis.gridColor=axesColor//横线颜色
    leftAxis.setDrawZeroLine(true)//显示0刻度线
    leftAxis.setDrawAxisLine(false)//不显示坐标轴线
    leftAxis.axisMinimum=0f//最小值一直为0
    //右侧竖轴
    val rightAxis = this.axisRight
    rightAxis.isEnabled = false
    //左下角图例label
    val mLegend=this.legend
    mLegend.isEnabled=false


}
/**
 * Hides icons and value text on each bar, so setDrawValueAboveBar in BarChart.init shows nothing
 * for these sets; an alpha of 0 makes a selected bar look unchanged.
 */
fun BarDataSet.init(){
    this.setDrawIcons(false)
    this.setDrawValues(false)
    this.highLightAlpha=0
}

//曲线
fun LineChart.init(){
    //设置没有数据时显示的文字
    this.setNoDataText("")
    //控制两指double tap后图表是否会自适应大小
    this.setDoubleTapToZoomEnabled(false)
    // 描述
    val description = this.description
    description.isEnabled = false
    this.setPinchZoom(false)
    this.setScaleYEnabled(false)
    // With tap and drag highlighting both off, touching the line selects no point.
    this.setHighlightPerTapEnabled(false)
    this.setHighlightPerDragEnabled(false)
    //是否可以对更高和更低的X轴进行缩放
    this.setScaleXEnabled(false)
    // 设置x,y轴是否有背景网格
    this.setDrawGridBackground(false)
    val gridColor=Color.parseColor("#aaaaaa")
    val axesColor=Color.parseColor("#cccccc")
    val xAxis =this.xAxis
    // Moves the first and last labels inward so their text stays inside the chart width.
    xAxis.setAvoidFirstLastClipping(true)//设置X轴美观性，防止线溢出
    xAxis.position=XAxis.XAxisPosition.BOTTOM
    xAxis.setLabelCount(8,false)
    xAxis.axisLineColor=gridColor
    xAxis.setDrawGridLines(false)
    xAxis.textColor=gridColor
    xAxis.axisMinimum=0f//最小值一直为0
    // Labels start at 0 and step by at least 5, for example 0, 5, 10, 15, so dense x values do not
    // crowd the axis.
    xAxis.granularity=5f

    //左侧竖轴
    val leftAxis = this.axisLeft
    leftAxis.textColor=gridColor
    leftAxis.setLabelCount(5, true)
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    leftAxis.gridColor=axesColor//横线颜色
    leftAxis.setDrawZeroLine(true)//显示0刻度线
    leftAxis.setDrawAxisLine(false)//不显示坐标轴线
    leftAxis.axisMinimum=0f//最小值一直为0
    //右侧竖轴
    val rightAxis = this.axisRight
    rightAxis.isEnabled = false
    //左下角图例label
    val mLegend=this.legend
    mLegend.isEnabled=false


}
//曲线 问卷样式
fun LineChart.initQuestStyle(){
    //设置没有数据时显示的文字
    this.setNoDataText("")
    //控制两指double tap后图表是否会自适应大小
    this.setDoubleTapToZoomEnabled(false)
    // 描述
    val description = this.description
    description.isEnabled = false
    this.setPinchZoom(false)
    this.setScaleYEnabled(false)
    // Drag highlighting is off, but tap highlighting is turned on further down, so a tap can still
    // select a point.
    this.setHighlightPerDragEnabled(false)
    this.setScaleXEnabled(false)
    // 设置x,y轴是否有背景网格
    this.setDrawGridBackground(false)
    val gridColor=Color.parseColor("#aaaaaa")
    val xAxis =this.xAxis
    xAxis.position=XAxis.XAxisPosition.BOTTOM
    xAxis.setLabelCount(6,false)
    xAxis.axisLineColor=gridColor
    xAxis.setDrawGridLines(false)
    xAxis.textColor=gridColor
    xAxis.granularity=1f
    //左侧竖轴
    val leftAxis = this.axisLeft
    // Unlike init, no text or grid color is set here; the grid color is set further down.
    leftAxis.setLabelCount(5, true)
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    leftAxis.spaceTop =15f
    leftAxis.setDrawZeroLine(true)//显示0刻度线
    leftAxis.setDrawAxisLine(false)//不显示坐标轴线
    //右侧竖轴
    val rightAxis = this.axisRight
    rightAxis.isEnabled = false
    //左下角图例label
    val mLegend=this.legend
    mLegend.isEnabled=false
    this.setHighlightPerTapEnabled(true)


        // These lines run after the shared setup and override it. The left axis line, hidden
        // above, is drawn again, and grid color 0 is fully transparent, so no horizontal lines
        // show.
        val axisLeft = this.axisLeft
        axisLeft.gridColor=0
        this.axisLeft.setDrawAxisLine(true)
        this.axisLeft.axisLineWidth=1f
        xAxis.axisLineWidth=1f
        xAxis.axisMinimum=0f
        // x labels start at 0 and use a smaller text size of 8.
        xAxis.textSize=8f
        this.axisLeft.axisLineColor=gridColor
        xAxis.axisLineColor=gridColor
}

// 曲线 不显示坐标轴
fun LineChart.initWithNoLine(){
    //设置没有数据时显示的文字
    this.setNoDataText("")
    //控制两指double tap后图表是否会自适应大小
    this.setDoubleTapToZoomEnabled(false)
    // 描述
    val description = this.description
    description.isEnabled = false
    this.setPinchZoom(false)
    //如果启用，这将在X轴和Y轴上单独缩放图表。
    this.setScaleYEnabled(false)
    //点击和拖动时都不高亮显示数据
    this.setHighlightPerTapEnabled(false)
    this.setHighlightPerDragEnabled(false)
    //是否可以对更高和更低的X轴进行缩放
    this.setScaleXEnabled(false)
    // 设置x,y轴是否有背景网格

    this.setDrawGridBackground(false)

    val xAxis =this.xAxis
    // With the x, left and right axes all disabled, only the line itself is drawn, with no labels
    // or grid.
    xAxis.isEnabled=false
    val leftAxis = this.axisLeft
    leftAxis.isEnabled=false
    //右侧竖轴
    val rightAxis = this.axisRight
    rightAxis.isEnabled = false
    //左下角图例label
    val mLegend=this.legend
    mLegend.isEnabled=false
}
/**
 * Draws straight segments with no point circles and no value text.
 */
fun LineDataSet.init(){
    this.setDrawIcons(false)
    this.setDrawValues(false)
    this.mode=LineDataSet.Mode.LINEAR
    this.setDrawCircles(false)
    this.lineWidth=1.5f

}
//饼状图
fun PieChart.init() {
    // 描述
    val description = this.description
    description.isEnabled = false
    this.setNoDataText("")
    // 半径
    this.setTransparentCircleRadius(0f)
    // 绘制中心空洞
    this.setDrawHoleEnabled(true)
    // As in BarChart.init, -1 clears any highlight.
    this.highlightValue(-1f, -1)


//--------------------图例属性------------------------

    val mLegend = this.legend

    // 不显示图例
    mLegend.isEnabled = false

    // 设置是否可以旋转
    this.setRotationEnabled(false);
}

//雷达图
fun RadarChart.init(){
    val description = this.description
    description.isEnabled = false
    this.setNoDataText("")

    val legend = this.legend  // 呈现折线每个参数的颜色与参数名称
    legend.isEnabled=false // 不显示

    val xAxis = this.xAxis
    xAxis.gridColor

    // Only the label color is set here; the web and grid line colors keep the library defaults.
    xAxis.textColor=Color.parseColor("#999999")  // 轴标签颜色
    this.setRotationEnabled(false)  // 不可旋转

    // The scale starts at 0, so the center of the web stands for 0, and no scale numbers are
    // drawn.
    this.yAxis.setStartAtZero(true)  // 轴上数值从 0 开始
    this.yAxis.setDrawLabels(false)  // 是否显示 Y 轴上的刻度

}

/**
 * The extension above compiles to a static method with the same JVM signature, one LineChart
 * parameter, so this wrapper needs its own JVM name. Kotlin code writing chart.initWithNoLine()
 * still reaches the extension.
 */
@JvmName("initWithNoLineOf")
fun initWithNoLine(chart: LineChart) = chart.initWithNoLine()
