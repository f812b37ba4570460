/*
 * Mutable record of three string lists plus title, type, url and time; every field defaults to
 * empty or zero, so a no-argument instance exists.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class TuisongBean(
    var content: ArrayList<String> = arrayListOf(),
    var keywords:ArrayList<String> = arrayListOf(),
    var pids:ArrayList<String> = arrayListOf(),
    var title: String = "",
    var type:Int = 0,
    var url:String = "",
    var time:String = "")
