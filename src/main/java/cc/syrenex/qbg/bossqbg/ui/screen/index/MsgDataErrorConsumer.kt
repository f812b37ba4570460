/*
 * Single shared error handler that does nothing with any Throwable.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import io.reactivex.functions.Consumer

internal object MsgDataErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }

}
