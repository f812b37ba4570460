/*
 * Mutable name and count pair, both strings defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class ProducrProblemItem(
    var name :String = "",
    var count :String = ""
)
