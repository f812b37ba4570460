/*
 * Immutable holder for the token, uid, idfv and shop strings.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class Qiut(
    val token: String = "",
    val uid: String = "",
    val idfv: String = "",
    val shop: String = ""
)
