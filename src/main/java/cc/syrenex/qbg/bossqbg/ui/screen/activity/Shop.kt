/*
 * Holds a city name and its code, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class Shop(var cityName: String = "",
                var cityCode: String = "")
