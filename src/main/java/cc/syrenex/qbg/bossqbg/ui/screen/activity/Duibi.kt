/*
 * Pairs a brand name with one DuibiItem of three float scores.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class Duibi(
var brandName:String="",var scoreArr:DuibiItem= DuibiItem()
)
