/*
 * The class is open for subclassing, and shop has no default, so every caller must pass it.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

open class LoginOutReq(
    var uid: String = "",
    var lid: String = "",
    var idfv: String = "",
    var token: String = "",
    var shop: String,
)
