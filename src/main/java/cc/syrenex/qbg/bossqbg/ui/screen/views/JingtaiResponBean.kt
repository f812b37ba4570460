/*
 * Pairs one date string with a mutable list of JingtaiShop entries, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class JingtaiResponBean(
    var date: String = "",
    var listData: ArrayList<JingtaiShop>  = ArrayList()
)
