/*
 * Mutable parsed response holding a count and a list of WeiboTijiItem rows.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

data class WeiboTiji(var allNew: Int = 0, var list: ArrayList<WeiboTijiItem> = ArrayList())
