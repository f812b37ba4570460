/*
 * Pairs a shop's count and rate, both kept as text, with two flags that default to false.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class CommentRateBean (
    var pid: String="",
    var shopName: String="",
    var count: String="",
    var rate: String="",
    var c1: Boolean=false,
    var c2: Boolean=false
)
