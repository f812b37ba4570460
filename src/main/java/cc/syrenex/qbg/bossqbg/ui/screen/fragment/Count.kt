/*
 * Holds three integer tallies and a Crm list, each defaulting to zero or empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import java.util.ArrayList

data class Count(
    var o2o: Int = 0,
    var waimai: Int = 0,
    var weibo: Int = 0,
    var crm: ArrayList<Crm> = ArrayList()
)
