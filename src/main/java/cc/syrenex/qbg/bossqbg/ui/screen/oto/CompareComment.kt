/*
 * Groups a list of Shop entries with an integer max and total count, defaulting to empty and zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class CompareComment(
    var list: ArrayList<Shop> = ArrayList(),
    var max: Int = 0,
    var totalCount: Int = 0
)
