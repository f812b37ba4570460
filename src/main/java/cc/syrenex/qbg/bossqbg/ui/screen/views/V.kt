/*
 * Holds five mutable strings; marketId defaults to "-1", the other four to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class V(
    var code: String = "",
    var idfv: String = "",
    var mobile: String = "",
    var marketId: String = "-1",
    var token: String = ""
)
