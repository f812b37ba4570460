/*
 * Holds a shop name and a count, both defaulting when omitted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia

data class Fmpl(
    val shopName: String = "",
    val count: Int = 0
)
