/*
 * Groups a list of OfenGoItem entries with total page and count values kept as strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

data class OfenGoData(
    var list: ArrayList<OfenGoItem> = arrayListOf<OfenGoItem>(),
    var totalPage: String = "",
    var count: String = "",
)
