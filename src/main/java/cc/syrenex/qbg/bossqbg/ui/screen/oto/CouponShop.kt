/*
 * Pairs a city name with its city code; both default to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

data class CouponShop(
    var cityName: String = "",
    var cityCode: String = ""
)
