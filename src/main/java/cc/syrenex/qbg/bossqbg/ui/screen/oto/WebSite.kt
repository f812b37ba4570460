/*
 * Mutable record of three name strings and a check flag, each editable in place.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class WebSite(
    var nameZn: String,
    var nameZh: String,
    var nameEn: String,
    var check: Boolean
)
