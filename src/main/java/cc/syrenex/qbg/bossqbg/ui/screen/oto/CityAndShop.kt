/*
 * Bundles city names with nested string lists of shops, geo values and cpids.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import java.util.ArrayList

/**
 * Generated equals compares all four lists by content.
 */
data class CityAndShop(//创建一个类，完成城市和对应商户名字匹配。
    var citys: ArrayList<String>,
    var shops: ArrayList<ArrayList<String>>,
    var geo: ArrayList<ArrayList<String>>,
    var cpids: ArrayList<ArrayList<String>>
)
