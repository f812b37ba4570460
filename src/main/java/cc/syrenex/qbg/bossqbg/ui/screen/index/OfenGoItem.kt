/*
 * Holds five string fields for one list item, each empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class OfenGoItem(
    var pic: String = "",
    var shop: String = "",
    var tag: String = "",
    var per: String = "",
    var peopleNum: String = "",
)
