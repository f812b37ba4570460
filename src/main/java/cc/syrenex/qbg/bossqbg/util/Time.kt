/*
 * Extension functions on DateTime that compute reporting-period bounds. Each one ignores its
 * receiver and works from DateTime.now(), so the result depends only on the current clock.
 */
package cc.syrenex.qbg.bossqbg.util

import org.joda.time.DateTime

fun DateTime.getNearSevenDayStart(): DateTime {
    // Going back six days and counting today gives a seven-day window.
    var date = DateTime.now().minusDays(6)
    return date
}

fun DateTime.getLastWeekStart(): DateTime {
    var date = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()

    return date
}

fun DateTime.getLastWeekEnd(): DateTime {
    var date = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
    return date
}

fun DateTime.getLastMouthStart(): DateTime {
    var fmtStr = DateTime.now().minusMonths(1).toString("yyyy-MM") + "-"
    return formartThree(fmtStr + "01")
}

fun DateTime.getLastMouthEnd(): DateTime {
    var date = DateTime.now().minusMonths(1)
    var fmtStr = date.toString("yyyy-MM") + "-"
    // maximumValue is the length of last month, for example 28 or 29 for February, so the string
    // ends on that month's final day.
    return formartThree(fmtStr + date.dayOfMonth().maximumValue)
}
