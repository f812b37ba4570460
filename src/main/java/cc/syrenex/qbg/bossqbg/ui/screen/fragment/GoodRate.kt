/*
 * Holds rate, beforeRate and rateTrend as integers, all zero unless set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class GoodRate(
    var rate: Int = 0,
    var beforeRate: Int = 0,
    var rateTrend: Int = 0
)
