/*
 * Mutable holder for idfv, mobile, type and token strings, defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class VrPhone(
    var idfv:String="",
    var mobile:String="",
    var type:String="",
    var token:String="")
