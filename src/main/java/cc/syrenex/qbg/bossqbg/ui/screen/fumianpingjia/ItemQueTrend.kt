/*
 * Groups one String list, three Float lists and an Int max, all defaulting to empty or zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia

import java.util.ArrayList

data class ItemQueTrend(
    val days: ArrayList<String> = arrayListOf(),
    val numbers: ArrayList<Float> = arrayListOf(),
    val goodCount: ArrayList<Float> = arrayListOf(),
    val badCount: ArrayList<Float> = arrayListOf(),
    val max: Int = 0
)
