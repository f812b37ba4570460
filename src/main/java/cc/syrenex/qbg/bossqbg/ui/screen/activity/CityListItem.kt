/*
 * Pairs a shop's pid with its name, both defaulting to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class CityListItem(var pid:String = "",
                        var shopName:String = "")
