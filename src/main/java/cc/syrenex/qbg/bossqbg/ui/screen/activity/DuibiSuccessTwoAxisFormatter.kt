/*
 * X-axis label formatter that shows the brandName of the Duibi at the axis position, cut to six
 * characters plus "...".
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class DuibiSuccessTwoAxisFormatter(private val datas: ArrayList<Duibi>): IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The value is truncated, then clamped to 0..size-1, so 3.7 picks 3 and -2 picks 0. datas
        // must not be empty.
        val pos = Math.min(Math.max(value.toInt(), 0), datas.size-1)

        var label = datas[pos].brandName
        if (label.length > 6){
            label = "${label.substring(0, 6) }..."
        }
        return label
    }
}
