/*
 * Holds three float scores, kouwei, fuwu and huanjing, each defaulting to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class DuibiItem(
var kouwei:Float=0f,var fuwu:Float=0f,var huanjing:Float=0f
)
