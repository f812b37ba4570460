/*
 * Request carrying a brand name, a brand code and a type, all empty by default.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class SubmitBrandReq(var foucsBrandName:String="",var foucsBrandCode:String="",var type:String="") :BaseReq()
