/*
 * Chart axis formatter that returns an empty string for every value, so axis labels show no text.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal object ItemQueTrendFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = ""
}
