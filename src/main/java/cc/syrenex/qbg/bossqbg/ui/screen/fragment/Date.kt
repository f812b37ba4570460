/*
 * Keeps start and end dates as unparsed strings, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class Date(
    var startDate: String = "",
    var endDate: String = ""
)
