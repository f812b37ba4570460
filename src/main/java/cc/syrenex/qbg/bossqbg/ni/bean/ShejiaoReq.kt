/*
 * Request holding one source string; the all-default constructor also allows no-argument creation.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class ShejiaoReq(var source:String="") :BaseReq()
