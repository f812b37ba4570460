/*
 * Turns chart axis values into labels from zhi, cycling by its size.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class ProblemAnAxisFormatter(private val zhi: ArrayList<String>) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // With three labels, 4.0 % 3 gives index 1.
        return zhi!![(value % zhi.size).toInt()]
    }


}
