/*
 * Same fields as WebSiteList plus a branch string, which defaults to empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class WebSiteListWaimai(
    var idfv: String = "",
    var shop: String? = "",
    var uid: String? = "",
    var token: String = "",
    var branch: String = ""
)
