/*
 * Request carrying one id string; the generated equals compares only this id, not BaseReq state.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SingleId(var id:String="") :BaseReq()
