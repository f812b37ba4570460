/*
 * Mutable pair of tag and number, both stored as strings and both defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class YesterdayFuDataItem(
    var tag: String = "",
    var num: String = ""
)
