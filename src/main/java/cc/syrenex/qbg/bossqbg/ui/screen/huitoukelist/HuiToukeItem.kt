/*
 * Mutable record for one list entry; every field defaults to empty, so it can be built with no
 * arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist

/**
 * browseNum, stars and isSign are held as strings, not numbers.
 */
data class HuiToukeItem(
        var id: String = "",
        var pid : String = "",
    var browseNum : String = "",
    var shop : String = "",
    var userPic : String = "",
    var commentEntry : String = "",
    var sourceEn : String = "",
    var sourceZh : String = "",
    var stars : String="",
        var userName: String = "",
        var time: String = "",
    var isSign : String = "",
    var commentPic : ArrayList<String> = arrayListOf(),
        var keywords: ArrayList<String> = arrayListOf()

)
