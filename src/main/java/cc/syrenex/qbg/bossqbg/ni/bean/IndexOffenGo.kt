/*
 * Carries request fields as strings; defaults start paging at page "1" with five items per page.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class IndexOffenGo(
    var idfv : String = "",

    var uid : String? = "",
    var shop : String? = "",
    var token : String = "",
    var day: String = "1",
    var branch: String = "",
    var pageNo: String = "1",
    var pageSize: String = "5"
)
