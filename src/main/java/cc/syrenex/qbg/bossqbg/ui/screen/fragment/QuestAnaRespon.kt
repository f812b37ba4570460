/*
 * Mutable record of food name, title, comment count and three lists; every field defaults to
 * empty, allowing no-argument construction.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import java.util.ArrayList

data class QuestAnaRespon (
    var foodName: String="",
    var title: String="",
    var commentCount: String="",
    var keywords: ArrayList<String> = ArrayList(),
    var count: ArrayList<Int> = ArrayList(),
    var showKeyWords: ArrayList<String> = ArrayList()
)
