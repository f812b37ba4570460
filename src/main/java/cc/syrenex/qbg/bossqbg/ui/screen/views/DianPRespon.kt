/*
 * Holds a shop name, four star scores kept as strings, a Geo value and four independent selection
 * flags.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo

class DianPRespon(
    var shopName: String = "",
    var totalStar: String = "",
    var kwStar: String,
    var fwStar: String,
    var hjStar: String,
    val geo: Geo = Geo(),
    var select1: Boolean = false,
    var select2: Boolean = false,
    var select3: Boolean = false,
    var select4: Boolean = false
)
