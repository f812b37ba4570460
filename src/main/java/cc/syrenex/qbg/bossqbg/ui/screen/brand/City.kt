/*
 * Pairs a city name with its code; both default to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class City(var cityName: String = "", var cityCode: String = "")
