/*
 * Holds date, start and end date strings, two rate strings and a mutable GoodRateItem list; every
 * field defaults to empty, so it can be built with no arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class GoodRateData(
    var date: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var goodRate: String = "",
    var goodRateRate: String = "",
    var list: ArrayList<GoodRateItem> = arrayListOf()
)
