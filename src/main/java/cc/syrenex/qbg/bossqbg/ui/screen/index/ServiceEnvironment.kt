/*
 * Groups a date and date range with two count-and-rate pairs, all kept as strings, plus two
 * ProducrProblemItem lists; every field defaults empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

data class ServiceEnvironment(
    var date :String = "",
    var startDate :String = "",
    var endDate :String = "",
    var hjCount :String = "",
    var hjCountRate :String = "",
    var fwCount :String = "",
    var fwCountRate :String = "",
    var hjKeywordLs : ArrayList<ProducrProblemItem> = ArrayList(),
    var fwKeywordLs : ArrayList<ProducrProblemItem> = ArrayList()
)
