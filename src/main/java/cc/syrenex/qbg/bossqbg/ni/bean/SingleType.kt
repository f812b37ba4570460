/*
 * Request carrying one integer type, which is 2 unless set otherwise.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SingleType(var type:Int=2) :BaseReq()
