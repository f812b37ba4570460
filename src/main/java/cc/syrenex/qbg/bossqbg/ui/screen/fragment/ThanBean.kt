/*
 * Pairs a rate kept as a string with an integer count.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class ThanBean(
    /**
     * 比率
     */
    var rate: String = "",
    var count: Int = 0
) {
}
