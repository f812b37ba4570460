/*
 * Axis formatter that returns an empty string for every value, so the axis shows no labels.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

private object QuestionTrendAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = ""
}
