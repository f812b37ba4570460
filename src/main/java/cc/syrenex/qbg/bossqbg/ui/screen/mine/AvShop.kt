/*
 * Holds a shop name and its count, both kept as strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class AvShop(var shopName: String = "" ,  var count: String = ""

)
