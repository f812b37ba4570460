/*
 * Holds shop comparison values as separate lists per field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import java.util.ArrayList

/**
 * Each list starts empty; nothing keeps their lengths equal.
 */
data class ShopCompareRespon(
    var shopNameArr: ArrayList<String> = ArrayList<String>(),
    var cpArr: ArrayList<Float> = ArrayList<Float>(),
    var fwArr: ArrayList<Float> = ArrayList<Float>(),
    var hjArr: ArrayList<Float> = ArrayList<Float>()
) {
}
