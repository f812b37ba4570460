/*
 * Holds one keyword entry as three strings, each defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class KeyWordB(var keyword:String ="",var count:String = "",var tag:String ="")
