/*
 * Mutable shop record of six strings, a Score, a Geo and five flags; every parameter has a
 * default, so strings start empty and flags false.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo

data class TuanPanle(
    var shopName: String="",
    var avgScore:String="",
    var dazhongdianping: String="",
    var meituan: String="",
    var nuomi: String="",

    var pid:String="",
    var koubei: Score = Score(),
    var geo: Geo = Geo(),

    var select1:Boolean=false,
    var select2:Boolean=false,
    var select3:Boolean=false,
    var select4:Boolean=false,
    var select5:Boolean=false
)
