/*
 * Carries request fields as mutable, defaulted properties; star is an Int, and type defaults to
 * "1".
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class ReplyRateReqBean(

    var uid: String? = "",
    var star: Int = 0,
    var endDay: String? = "",
    var shop: String? = "",
    var day: String = "",
    var type: String = "1",
    var token: String = "",
    var city: String = "",
    var idfv: String = "",
    var pageNo: Int = 1,
    var sort: Int = 0


)
