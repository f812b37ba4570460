/*
 * Presenters here bind only to View subtypes of the library's MVP contract.
 */
package cc.syrenex.qbg.bossqbg.mvp

import io.armcha.arch.BaseMVPContract

interface BaseContract {
    interface View : BaseMVPContract.View

    interface Presenter<V : View> : BaseMVPContract.Presenter<V>
}
