/*
 * Pairs a mutable GoBackItem list with an Int totalPage, which default to empty and zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import java.util.ArrayList

data class GoBackList(
    var list: ArrayList<GoBackItem> = arrayListOf(),
    var totalPage: Int = 0,
)
