/*
 * Holds shop names, nested float lists and day labels, all initially empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class AddComment(
    var shop: ArrayList<String> = arrayListOf(),
    var numbers: ArrayList<ArrayList<Float>> = arrayListOf(),
    var days: ArrayList<String> = arrayListOf(),

)
