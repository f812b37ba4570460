/*
 * Immutable pair of a token and its Long expiry; neither has a default.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class TokenBean(val expiry: Long, val token: String)
