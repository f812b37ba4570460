/*
 * Holds one shop's cp, fw and hj values as a mutable record.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class ShopCompareItem(
    var shopName: String,
    var cp: Float,
    var fw: Float,
    var hj: Float
) {
}
