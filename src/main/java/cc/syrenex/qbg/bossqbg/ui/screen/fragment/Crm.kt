/*
 * Pairs two source-name strings with a count, defaulting to empty strings and zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class Crm(
    var sourceEn: String = "",
    var sourceZh: String = "",
    var count: Int =0
)
