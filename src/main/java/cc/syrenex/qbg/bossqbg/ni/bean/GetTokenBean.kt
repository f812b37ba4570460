/*
 * Token request with device identifiers, key, time and signature, all required.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class GetTokenBean(
    val deviceType: String,
    val key: String,
    val idfa: String,
    val idfv: String,
    val time: String,
    val sign: String

)
