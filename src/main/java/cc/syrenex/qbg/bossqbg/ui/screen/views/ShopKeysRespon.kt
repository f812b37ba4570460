/*
 * Pairs a start and end date string with five nested sections. Each section defaults to a new
 * no-argument instance of its own type, so the class can be built empty and its sections filled in
 * later.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopKeysRespon(
    var statDate: String = "",
    var endDate: String = "",
    var o2o: ShopKeyItem = ShopKeyItem(),
    var waimai: ShopKeyItem = ShopKeyItem(),
    var problem: ShopProblem = ShopProblem(),
    var wordCloud: wordCloud = wordCloud(),
    var item: ShopItem = ShopItem(),
)
