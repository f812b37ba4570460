/*
 * Singleton Action whose run() does nothing; passing it gives a completion callback with no
 * effect.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import io.reactivex.functions.Action

internal object ProblemListNoopAction:Action{
    override fun run() {

    }

}
