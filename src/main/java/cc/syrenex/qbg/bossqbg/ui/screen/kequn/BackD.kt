/*
 * Holds two float rates with their string totals and a comment, defaulting to zero or empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class BackD(
    var goBack: Float = 0F,
    var quasiBack: Float = 0F,
    var goBackTotal: String = "",
    var quasiBackTotal: String = "",
    var goBackComment: String = ""
)
