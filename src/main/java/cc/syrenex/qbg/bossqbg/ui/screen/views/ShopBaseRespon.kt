/*
 * Holds a shop's name, address and geo text plus ShopGeo entries. Only the list has a default, so
 * the three strings must always be passed.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ShopGeo

data class ShopBaseRespon(
    var shopName: String,
    var address: String,
    var geo: String,
    var foucsLs: ArrayList<ShopGeo> = ArrayList()
)
