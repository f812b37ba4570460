/*
 * Groups two Trai values, date strings and a max, all defaulted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class BrandSingleData(var self: Trai = Trai(),  var brand: Trai = Trai(), var trendDate: ArrayList<String> = ArrayList(), var max: Int = 0)
