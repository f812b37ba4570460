/*
 * Pairs a source string with a float score that starts at zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class StarItem(
    var source:String = "",
    var score:Float = 0f
) {
}
