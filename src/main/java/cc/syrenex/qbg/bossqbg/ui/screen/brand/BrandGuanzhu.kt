/*
 * Groups a BrandItem list, one separate BrandItem, an integer status and two tip strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class BrandGuanzhu(var list: ArrayList<BrandItem> =arrayListOf(),
                        var case: BrandItem = BrandItem(), var status: Int =0,
                        var tips: String = "",var applyTips: String = "")
