// Stand-in for the io.armcha.arch MVP base types (not served by any registry here); written for this project from the app's calls.
package io.armcha.arch

import android.arch.lifecycle.Lifecycle

interface BaseMVPContract {
    interface View

    interface Presenter<V : View> {
        fun attachLifecycle(lifecycle: Lifecycle)
        fun detachLifecycle(lifecycle: Lifecycle)
        fun attachView(view: V)
        fun detachView()
    }
}
