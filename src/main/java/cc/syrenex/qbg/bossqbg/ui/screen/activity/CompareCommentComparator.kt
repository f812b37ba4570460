/*
 * Orders CompareCommentItem entries by goodCount plus badCount, ascending unless desc is true.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import java.util.Comparator

class CompareCommentComparator<T>(desc: Boolean): Comparator<CompareCommentItem> {
    private val desc = desc
    override fun compare(p1: CompareCommentItem?, p2: CompareCommentItem?): Int {
        val data1 = p1!!.goodCount+p1!!.badCount
        val data2 = p2!!.goodCount+p2!!.badCount

        // For example, totals 5 and 9 give -4 ascending and 4 when desc.
        return if (!desc) data1 - data2 else data2 - data1
    }
}
