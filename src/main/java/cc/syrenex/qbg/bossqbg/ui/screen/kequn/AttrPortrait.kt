/*
 * Groups a BackD, a LocalD, vip figures and a start and end date string; every field has a
 * default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class AttrPortrait(
    var back: BackD = BackD(),
    var local: LocalD = LocalD(),
    var vip: Float = 0F,
    var vipCount: String = "",
    var startDate: String = "",
    var endDate: String = ""
)
