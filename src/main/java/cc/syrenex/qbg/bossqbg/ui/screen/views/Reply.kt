/*
 * Groups three text values: source, rate and count. Each defaults to an empty string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class Reply(
    var source: String = "",
    var rate: String = "",
    var count: String = ""
)
