/*
 * Holds the average star value as text, plus a StarItem list that each instance gets fresh and
 * empty unless one is passed.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

data class StarRespon(
    val avgStar: String,
    val detail: ArrayList<StarItem> = arrayListOf<StarItem>()
) {

}
