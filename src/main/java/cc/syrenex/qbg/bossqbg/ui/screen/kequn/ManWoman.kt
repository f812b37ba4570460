/*
 * Holds a man value and a woman value as strings, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class ManWoman(
    var man: String = "",
    var woman: String = "",
)
