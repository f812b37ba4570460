/*
 * Groups a total count string, nested float series, day labels, an integer max and a list of
 * WeiBoItem rows. Every list starts empty and max starts at zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import java.util.ArrayList

class WeiboResponBean(
    var totalNum: String = "",
    var numbers: ArrayList<ArrayList<Float>> = ArrayList(),
    var days: ArrayList<String> = ArrayList(),
    var max: Int = 0,
    var listData: ArrayList<WeiBoItem> = ArrayList()) {

}
