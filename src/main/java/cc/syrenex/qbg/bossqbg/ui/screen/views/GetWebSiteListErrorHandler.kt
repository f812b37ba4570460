/*
 * Stateless error consumer that discards every throwable, so a failed request reaches no default
 * handler.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import io.reactivex.functions.Consumer

internal object GetWebSiteListErrorHandler :Consumer<Throwable>{
    override fun accept(it: Throwable) {
        // Errors are ignored.
    }

}
