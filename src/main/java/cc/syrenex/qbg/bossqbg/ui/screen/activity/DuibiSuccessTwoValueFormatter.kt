/*
 * Shared value formatter for chart points. Every value, whether or not its entry sits at x 0, is
 * turned into its Float text, such as "12.5", and passed through toOneJinzhi.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.util.toOneJinzhi
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object DuibiSuccessTwoValueFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return if (entry?.x == 0f){
            value.toString().toOneJinzhi()

        }else{
            value.toString().toOneJinzhi()
        }

    }
}
