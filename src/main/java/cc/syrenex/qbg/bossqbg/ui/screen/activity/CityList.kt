/*
 * Holds one city's code, name, shop count as text and its shops; every field defaults to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class CityList(var shopArr:ArrayList<CityListItem> = ArrayList(),
                    var cityCode:String = "",
                     var cityName:String = "",
                     var shopCount:String = "")
