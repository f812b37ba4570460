/*
 * Holds a Quest list with page and question totals; every field defaults to empty or zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

data class QuestData(val list: ArrayList<Quest> = arrayListOf()
                     , var totalPage: Int = 0
                     , var questionCount: Int = 0
)
