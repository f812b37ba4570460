/*
 * Holds a score and a rate as strings, both defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

data class Score(
        var score: String = "",
        var rate: String = ""
)
