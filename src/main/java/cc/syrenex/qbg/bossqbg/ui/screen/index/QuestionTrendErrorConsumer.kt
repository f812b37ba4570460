/*
 * Single shared error handler that ignores every Throwable.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import io.reactivex.functions.Consumer

internal object QuestionTrendErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }

}
