/*
 * Holds a dishes string and a num string, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ItemItemResponBean(
    var dishes: String = "",
    var num: String = ""
)
