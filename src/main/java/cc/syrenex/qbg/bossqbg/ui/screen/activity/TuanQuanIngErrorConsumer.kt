/*
 * Shared, stateless error consumer whose empty body ignores every Throwable it receives, so errors
 * pass silently.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import io.reactivex.functions.Consumer

class TuanQuanIngErrorConsumer : Consumer<Throwable>{
    companion object{
        @JvmField
        val INSTANCE = TuanQuanIngErrorConsumer()
    }
    override fun accept(it: Throwable) {

    }
}
