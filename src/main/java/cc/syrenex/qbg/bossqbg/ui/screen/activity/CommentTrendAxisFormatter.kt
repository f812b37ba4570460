/*
 * Turns x-axis values into date labels from commentTrend.days. Only index 0, multiples of 8 and
 * the last index of numbers[0] get text.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class CommentTrendAxisFormatter(private val commentTrend: CommentTrend):IAxisValueFormatter {
    override fun getFormattedValue(v: Float, axis: AxisBase?): String {
        // Clamps v into the days index range. For example, -2 becomes 0 and 17.9 truncates to 17.
        val pos =  Math.min(Math.max(v.toInt(),0), commentTrend.days.size-1)
        val value = pos
        // 只显示第一个、最后一个以及每隔8个的日期
        if (value%8==0 || value== commentTrend.numbers[0].size-1 || value==0) {
            return commentTrend.days[value]
        }
        return ""
    }

}
