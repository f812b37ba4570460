/*
 * Request body for ModPass; every field defaults to an empty string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class ChangPSWReq(
        var idfv: String = "",
        var uid: String? = "",
        var pass: String = "",

        var token: String = "",

        var shop: String = "",

        var rePass: String = ""
)
