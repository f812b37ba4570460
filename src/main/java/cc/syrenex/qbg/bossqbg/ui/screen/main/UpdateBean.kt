package cc.syrenex.qbg.bossqbg.ui.screen.main

/**
 * The data of user/CheckUpdate: the newest version code, its change notes and the download link.
 */
data class UpdateBean(val version: Int, val content: ArrayList<String>, val link: String)
