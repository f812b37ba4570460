/*
 * Carries request fields as mutable, defaulted properties, so an instance can be built empty and
 * then filled in.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

/**
 * copy() is shallow, so copies share one website list.
 */
data class ReplyCommentBean(
    var endDay: String = "",
    var idfv: String = "",
    var uid: String? = "",
    var shop: String? = "",
    var token: String = "",
    var day: String = "1",
    var star: String = "0",
    var type: String = "0",
    var haveConent:Int = 0,
    var branch: String = "",
    var website: ArrayList<String> = ArrayList(),
    var pageNo: Int = 1,
    var sort: Int = 0

    )
