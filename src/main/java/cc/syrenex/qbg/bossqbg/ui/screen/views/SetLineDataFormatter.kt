/*
 * Chart axis formatter that turns an entry position into its day label from item.days.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal class SetLineDataFormatter(private val size: Int,private val item:DataViewAdapterBean) : IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // -1 and positions at or past size get no label.
        if(value==-1f){
            return ""
        }
        if(value>=size){
            return ""
        }
        // The index is clamped into days: with three days, 2.7 gives index 2 and -0.5 truncates to
        // 0.
        val pos=Math.min(Math.max(value.toInt(),0),item.days.size-1)
        val day= item.days[pos]
        return day
    }

}
