/*
 * Mutable holder pairing a description string with one YesterdayFuDataItem; both fields default to
 * empty values.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class YesterdayFuData(
    var desc: String = "",
    var keyword: YesterdayFuDataItem = YesterdayFuDataItem()
)
