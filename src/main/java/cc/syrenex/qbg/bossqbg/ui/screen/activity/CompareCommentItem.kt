/*
 * Pairs a shop name with good and bad counts, defaulting to empty and zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class CompareCommentItem(var shopName: String = "", var goodCount: Int = 0, var badCount: Int = 0)
