/*
 * Carries one mutable count, which callers must always pass.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class QuestClick(
    var count: Int
)
