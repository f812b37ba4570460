/*
 * Turns chart axis values into text labels taken from a list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

private class ProblemLeiDaAxisFormatter(private val zhi: ArrayList<*>) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // Wraps by list size: with 5 labels, 7.0 % 5 = 2.0, so index 2; an entry that is not a
        // String throws.
        return zhi[(value % zhi.size).toInt()] as String
    }
}
