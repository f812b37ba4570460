/*
 * Mutable shop record of six strings, a Geo and four flags, with no Score field; defaults make
 * strings empty and flags false.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo

data class Waimai(
    var shopName: String="",
    var avgScore:String="",
    var baidu: String="",
    var meituanwaimai: String="",
    var pid: String="",
    var elm: String="",
    var geo: Geo = Geo(),

    var select1:Boolean=false,
    var select2:Boolean=false,
    var select3:Boolean=false,
    var select4:Boolean=false
)
