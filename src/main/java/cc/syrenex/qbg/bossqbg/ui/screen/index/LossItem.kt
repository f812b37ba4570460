/*
 * Holds a loss amount and count as strings, defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class LossItem(var lossMoney:String = "",var lossCount :String = "")
