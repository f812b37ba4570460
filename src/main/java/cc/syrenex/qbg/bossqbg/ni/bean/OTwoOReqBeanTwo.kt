/*
 * Same fields as OTwoOReqBean without endDate; day also defaults to "1".
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class OTwoOReqBeanTwo(

    var idfv: String = "",
    var uid: String? = "",
    var shop: String? = "",
    var token: String = "",
    var day: String = "1"

)
