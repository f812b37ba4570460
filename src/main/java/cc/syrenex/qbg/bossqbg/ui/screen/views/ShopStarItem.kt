/*
 * Pairs a source with its score, both strings that default to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopStarItem(
        var source: String = "",
        var score: String = ""
)
