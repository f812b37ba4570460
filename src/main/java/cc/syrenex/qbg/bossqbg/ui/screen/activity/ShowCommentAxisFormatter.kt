/*
 * A single stateless object, so any chart axis that needs hidden labels can share it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

// 坐标轴标签一律为空
object ShowCommentAxisFormatter:IAxisValueFormatter {
    override fun getFormattedValue(v: Float, axis: AxisBase?): String {
        return ""
    }
}
