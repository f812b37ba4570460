/*
 * Holds a status number and a BrandFuc list, both defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class FocusBrand(var status: Int = 0, var listData: ArrayList<BrandFuc> = ArrayList())
