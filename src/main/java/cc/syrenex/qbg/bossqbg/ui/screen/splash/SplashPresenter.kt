/*
 * Splash presenter annotated PerActivity, built by injection with a Gson that it passes to
 * BasePresenter, and adding no behaviour.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.splash

import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter

import com.google.gson.Gson

import javax.inject.Inject

@PerActivity
class SplashPresenter @Inject constructor(g: Gson) : BasePresenter<SplashContract.View>(g),SplashContract.Presenter{
}
