/*
 * Single shared completion handler whose run does nothing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import io.reactivex.functions.Action

internal object QuestionTrendCompleteAction : Action {
    override fun run() {
    }

}
