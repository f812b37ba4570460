/*
 * Three nullable lists for a column chart: dates, good counts and bad counts.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class ColumnChart(
        var date: ArrayList<String>?,
        var good: ArrayList<Int>?,
        var bad: ArrayList<Int>?)
