/*
 * Plain data holder for three string values, each defaulting to an empty string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class DazhongS(
    var cp: String = "",
    var fw: String = "",
    var hj: String = ""
)
