/*
 * Pairs a dish name with an itemNum value, both held as strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class DanpinItem(var dishName: String = "",
                      var itemNum: String = "")
