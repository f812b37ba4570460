/*
 * Mutable pair of address and distance strings, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class AddressBean(var address: String = "",
                       var distance: String = "")
