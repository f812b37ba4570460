/*
 * Mutable holder for content, contact and device fields; every field defaults to an empty string,
 * and only uid may be null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class IdeaReq(
    var uid: String? = "",
    var content: String = "",
    var deviceType: String = "",
    var idfv: String = "",
    var contact: String = "",
    var deviceOs: String = "",
    var token: String = ""
)
