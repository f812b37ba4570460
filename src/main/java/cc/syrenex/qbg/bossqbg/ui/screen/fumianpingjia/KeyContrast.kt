/*
 * Pairs an Fmpl list with an Int total, which default to empty and zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia

import java.util.ArrayList

data class KeyContrast(
    val list: ArrayList<Fmpl> = arrayListOf(),
    val total: Int = 0
)
