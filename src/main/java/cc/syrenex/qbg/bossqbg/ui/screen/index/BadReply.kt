/*
 * Holds a rate string, a no-reply string and Shop entries, all empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class BadReply(
    var rate: String = "", //差评率
    var noReplayStr: String = "",
    var shops: ArrayList<Shop> = arrayListOf()
)
