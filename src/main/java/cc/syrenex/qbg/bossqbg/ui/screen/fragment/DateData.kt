/*
 * Holds two Date ranges, for rate and beforeRate, each defaulting to an empty Date().
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class DateData(
    var rateDate: Date = Date(),
    var beforeRateDate: Date = Date()
)
