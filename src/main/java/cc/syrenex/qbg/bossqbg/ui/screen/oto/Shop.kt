/*
 * Holds a shop name, a count and an integer rate, all defaulted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class Shop(var shopName: String = "" ,var count :Int = 0,var rate :Int = 0)
