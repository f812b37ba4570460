package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

/**
 * Return-customer summary: desc is the sentence shown, goBackNum and goBackShop are the parts of it
 * that get highlighted.
 */
data class GoBack(
    var desc: String = "",
    var goBackNum: String = "",
    var goBackShop: String = ""
)
