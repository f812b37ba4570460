/*
 * Turns chart axis positions into day labels taken from a ComparedSame.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal class ComparedSameDayFormatter(private val comparedSame: ComparedSame) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The position is truncated, then clamped into the list: 4.7 gives index 4, -1.2 gives 0,
        // and 9 with five days gives 4.
        return comparedSame.days[Math.min(Math.max(value.toInt(), 0), comparedSame.days.size - 1)]
    }
}
