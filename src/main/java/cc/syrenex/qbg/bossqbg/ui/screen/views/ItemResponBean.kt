/*
 * Holds a date, a start and end date, and a ListData, with every property defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ItemResponBean(
    var date: String="",
    var startDate: String = "",
    var endDate: String = "",
    var listData: ListData = ListData()
)
