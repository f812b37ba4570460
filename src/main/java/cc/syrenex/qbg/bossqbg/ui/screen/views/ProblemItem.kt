/*
 * Pairs a count with a rate, both held as strings that default to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ProblemItem(
    var count:String = "",
    var rate :String = ""
)
