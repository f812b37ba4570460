/*
 * Groups an integer count, a money amount kept as text and a list of AvShop entries; every field
 * has a default, so a bare constructor works.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class TuisongBack(
    var count: Int = 0,
    var lossMoney: String = "",
    var avShop: ArrayList<AvShop> = arrayListOf()
)
