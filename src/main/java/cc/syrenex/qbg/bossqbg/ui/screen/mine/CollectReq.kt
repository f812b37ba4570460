/*
 * Mutable paged request fields; pageNo starts at 1, and only uid may be null.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class CollectReq(
    var pageNo: Int = 1,
    var idfv: String= "",
    var uid: String?= "",
    var token: String= "",
    var shop: String= "",
    var tag:String =""
)
