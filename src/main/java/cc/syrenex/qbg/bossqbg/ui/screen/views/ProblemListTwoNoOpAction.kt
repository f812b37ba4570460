/*
 * Stateless RxJava Action whose run ignores every call.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import io.reactivex.functions.Action

object ProblemListTwoNoOpAction : Action {
    override fun run() {
    }

}
