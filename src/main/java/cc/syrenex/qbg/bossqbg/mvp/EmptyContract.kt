/*
 * Contract pair that adds nothing beyond ApiContract.Presenter and BaseContract.View, and binds
 * the presenter to EmptyContract.View.
 */
package cc.syrenex.qbg.bossqbg.mvp

import cc.syrenex.qbg.bossqbg.ni.ApiContract

class EmptyContract {
    interface Presenter : ApiContract.Presenter<EmptyContract.View>
    interface View : BaseContract.View {
    }
}
