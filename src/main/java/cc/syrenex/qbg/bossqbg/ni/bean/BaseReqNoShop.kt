/*
 * Same fields as BaseReq minus shop; every field defaults to empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

open class BaseReqNoShop(
    var uid: String? = "",
    var idfv: String = "",
    var token: String = ""
)
