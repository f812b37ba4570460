/*
 * Data class holding two nested string lists that both start empty; equality and hashing compare
 * both lists.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import java.util.ArrayList

data class wordCloud(
    var wordCloud: ArrayList<ArrayList<String>> = ArrayList(),
    var wordCloudMax: ArrayList<ArrayList<String>> = ArrayList()
) {
}
