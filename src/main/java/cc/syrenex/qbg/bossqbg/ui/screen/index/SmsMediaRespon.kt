/*
 * Carries a date, a start and end date and two media values, all strings that default to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class SmsMediaRespon(
    var date: String = "",
    var weibo: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var weixin: String = ""
) {}
