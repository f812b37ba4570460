/*
 * Subscription callback for the index-score request; it receives the Disposable and ignores it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

//定义disposable
object DianpingIndexScoreDisposable : Consumer<Disposable> {
    override fun accept(it: Disposable) {
    }

}
