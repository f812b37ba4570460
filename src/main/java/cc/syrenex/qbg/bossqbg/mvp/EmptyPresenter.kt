/*
 * Presenter with no logic of its own, created by Dagger once per @PerActivity component from
 * ApiService and Gson; the Gson is passed on to BasePresenter.
 */
package cc.syrenex.qbg.bossqbg.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent

import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.BasePresenter

import com.google.gson.Gson

import javax.inject.Inject

@PerActivity
class EmptyPresenter @Inject
constructor(private val apiService: ApiService, g: Gson):
        BasePresenter<EmptyContract.View>(g), EmptyContract.Presenter {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(){
    }

    // Despite its name, this runs on ON_DESTROY, and only if the presenter has been registered as
    // a lifecycle observer.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onPause(){
    }
}
