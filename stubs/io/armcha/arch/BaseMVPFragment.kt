// Stand-in for io.armcha.arch.BaseMVPFragment: attaches the presenter in onCreate and detaches it in onDestroy.
package io.armcha.arch

import android.os.Bundle
import android.support.v4.app.Fragment

abstract class BaseMVPFragment<V : BaseMVPContract.View, P : BaseMVPContract.Presenter<V>> : Fragment(), BaseMVPContract.View {
    private var mvpPresenter: P? = null

    abstract fun initPresenter(): P

    open fun getPresenter(): P = mvpPresenter ?: initPresenter().also { mvpPresenter = it }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPresenter().attachLifecycle(lifecycle)
        getPresenter().attachView(this as V)
    }

    override fun onDestroy() {
        getPresenter().detachLifecycle(lifecycle)
        getPresenter().detachView()
        super.onDestroy()
    }
}
