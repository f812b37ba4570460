/*
 * Holds date, start and end date strings plus two LossItem values, back and loss, each defaulting
 * to a new LossItem.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class HuitouliushiData(
    var date: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var back: LossItem = LossItem(),
    var loss: LossItem = LossItem()
)
