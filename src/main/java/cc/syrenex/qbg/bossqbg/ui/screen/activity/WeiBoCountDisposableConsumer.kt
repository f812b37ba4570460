/*
 * Shared subscribe callback that receives the Disposable and keeps nothing, so the subscription
 * cannot be disposed through it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class WeiBoCountDisposableConsumer : Consumer<Disposable>{
    companion object{
        @JvmField
        val INSTANCE = WeiBoCountDisposableConsumer()
    }
    override fun accept(it: Disposable) {

    }
}
