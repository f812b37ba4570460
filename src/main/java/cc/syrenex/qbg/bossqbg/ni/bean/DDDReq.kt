/*
 * Adds a city name, empty by default, to BaseReq's fields.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class DDDReq(
    var cityName:String = ""
): BaseReq()
