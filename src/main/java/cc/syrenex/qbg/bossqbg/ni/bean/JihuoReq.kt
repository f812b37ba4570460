/*
 * Holds account fields as strings; only mobile and ver accept null.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class JihuoReq(
    var mobile: String? = "",
    var ver: String? = "",
    var name: String = "",
    var pass: String = "",
    var repass: String = "",
    var token: String =""
)
