/*
 * Holds six string settings, each empty by default, in a class extending BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class TopShopReq(
        var endDay: String = "",
        var day: String = "",
        var date: String = "",
        var type: String = "",
        var source: String = "",
        var city: String = ""
) : BaseReq()
