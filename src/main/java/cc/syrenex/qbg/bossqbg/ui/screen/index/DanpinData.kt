/*
 * Holds a list of DanpinItem entries with a date plus start and end dates.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class DanpinData(
        var date: String = "",
        var startDate: String = "",
        var endDate: String = "",
        var list: ArrayList<DanpinItem> = ArrayList()
)
