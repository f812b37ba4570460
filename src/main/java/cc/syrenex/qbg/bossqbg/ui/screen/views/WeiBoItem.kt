/*
 * Mutable holder for a start and end day, a count kept as a string that defaults to "0", and a
 * float rate that defaults to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

class WeiBoItem(
    var startDay: String = "",
    var endDay: String = "",
    var totalNum : String = "0",
    var totalNumRate: Float = 0f) {

}
