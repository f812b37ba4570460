/*
 * Holds four mutable string fields that default to empty, so the class can be built with no
 * arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopSortItem(
    var self: String = "",
    var avg: String = "",
    var sort: String = "",
    var sortChange: String = ""
)
