/*
 * Map entry that pairs a Geo with a shop name, a place and a selection flag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class CatMapAddress(var geo: Geo = Geo(), var shopName: String = "", var place: String = "", var selected: Boolean = false)
