/*
 * Paging request where every field is a string; pageNo defaults to "1" while pageSize defaults
 * empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class OfenGOReq(
    var idfv: String = "",
    var uid: String? = "",
    var shop: String? = "",
    var token: String = "",
    var day: String = "1",
    var branch: String = "",
    var pageNo: String = "1",
    var className: String = "",
    var pageSize: String = ""
)
