/*
 * Value formatter that prints each value truncated to an Int, so 12.9 shows as "12". When
 * markCurrent is set, the entry at x 0 also gets the "(当前上线)" suffix. A null entry never gets the
 * suffix.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

class DuibiSuccessValueFormatter(private val markCurrent: Boolean): IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return if (markCurrent){
            if (entry?.x == 0f){
                "${value.toInt()}(当前上线)"
            }else{
                "${value.toInt()}"
            }

        }else{
            "${value.toInt()}"
        }

    }
}
