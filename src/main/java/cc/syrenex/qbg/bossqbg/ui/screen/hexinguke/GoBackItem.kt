/*
 * Holds eight mutable String fields with empty defaults, so an instance can be built empty and
 * then filled.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

data class GoBackItem(
    var userId: String = "",
    var userPic: String = "",
    var nick: String = "",
    var sourceEn: String = "",
    var lastDate: String = "",
    var comeNum: String = "",
    var from: String = "",
    var avrDailyCon: String = "",
)
