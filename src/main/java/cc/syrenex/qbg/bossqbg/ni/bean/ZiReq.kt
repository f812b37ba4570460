/*
 * Mutable holder for an idfv and a token, both defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class ZiReq(var idfv: String = "", var token: String = "")
