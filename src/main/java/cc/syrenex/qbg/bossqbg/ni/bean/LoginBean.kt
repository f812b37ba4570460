/*
 * Read-only login payload; source defaults to "android" and every other field defaults to empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class LoginBean(
    val idfv: String = "",
    val idfa: String = "",
    val name: String = "",
    val pass: String = "",
    val token: String = "",
    val source: String = "android",
)
