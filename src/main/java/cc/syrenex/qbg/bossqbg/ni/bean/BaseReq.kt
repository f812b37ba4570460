/*
 * Open request base; uid and shop are nullable, while idfv and token are not.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

open class BaseReq(
    var uid: String? = "",
    var shop: String? = "",
    var idfv: String = "",
    var token: String = ""
)
