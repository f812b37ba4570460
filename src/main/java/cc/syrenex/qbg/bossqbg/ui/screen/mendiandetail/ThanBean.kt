/*
 * Holds a text value and an integer count, both mutable, defaulting to empty and zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class ThanBean(
    var per: String = "",
    var count: Int = 0
) {
}
