/*
 * Pairs a splash view, which adds xuyaologin, with a presenter bound to that view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.splash

import cc.syrenex.qbg.bossqbg.ni.ApiContract

interface SplashContract{
    interface View : ApiContract.View{
        fun xuyaologin()
    }
    interface Presenter : ApiContract.Presenter<View>
}
