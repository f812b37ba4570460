/*
 * Labels axis positions with shop names from a GoodBadComment, shortening long names.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal class GoodBadShopNameFormatter(private val goodBadComment: GoodBadComment) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The index is truncated and clamped the same way as in ComparedSameDayFormatter, so
        // out-of-range positions reuse the first or last shop.
        var name = goodBadComment.shop[Math.min(Math.max(value.toInt(), 0), goodBadComment.shop.size - 1)]
        // Names longer than six characters keep their first six and gain "...", so a
        // nine-character name shows as six characters plus three dots.
        if (name.length > 6) {
            name = name.substring(0, 6) + "..."
        }
        return name
    }
}
