/*
 * Hides axis labels: one shared formatter that returns an empty string for every value.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal object EmptyAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return ""
    }
}
