/*
 * Mutable string fields with defaults; only uid and shop accept null.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class OTwoOReqBean(
    var endDate: String = "",
    var idfv: String = "",
    var uid: String? = "",
    var shop: String? = "",
    var token: String = "",
    var day: String = "1"

)
