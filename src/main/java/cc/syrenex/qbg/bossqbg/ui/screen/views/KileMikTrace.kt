/*
 * Groups KileMikTraceItem entries under one date string; the list starts empty and mutable.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class KileMikTrace(
    var date: String = "",
    var list: ArrayList<KileMikTraceItem>  = ArrayList()
)
