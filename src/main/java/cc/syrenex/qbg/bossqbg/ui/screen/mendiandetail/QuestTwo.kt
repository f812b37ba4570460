/*
 * Carries two mutable counts, both required because neither has a default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class QuestTwo(
    var count1: Int,
    var count2: Int
)
