/*
 * Value holder where only shop and uid accept null; data-class equality compares all four fields.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class WebSiteList(
    var idfv: String = "",
    var shop: String? = "",
    var uid: String? = "",
    var token: String = ""
)
