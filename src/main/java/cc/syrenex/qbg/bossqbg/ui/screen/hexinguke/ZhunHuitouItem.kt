/*
 * One display row of strings; every field has a default, so Kotlin also gives a no-argument
 * constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

data class ZhunHuitouItem(
    var pic: String = "",
    var shop: String = "",
    var distance: String = "",
    var tag: String = "",
    var per: String = "",
    var commentDate: String = "",
    var shopSelf: String = ""
)
