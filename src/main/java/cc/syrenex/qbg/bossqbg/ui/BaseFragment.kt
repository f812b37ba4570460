/*
 * Abstract base for MVP fragments hosted by a BaseActivity. onAttach copies WPX from the same
 * PHONE_WIDE delegate, stores the host, reuses the host's lazily built activityComponent and runs
 * subclass injection; onCreateView inflates layoutResId.
 */
package cc.syrenex.qbg.bossqbg.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.AppComponent
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.mvp.ActivityComponent
import cc.syrenex.qbg.bossqbg.mvp.BaseContract
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import io.armcha.arch.BaseMVPFragment

abstract class BaseFragment<V : BaseContract.View, P : BaseContract.Presenter<V>> : BaseMVPFragment<V, P>() {
    var WPX: Int = 0
    private val appComponent: AppComponent get() = App.appComponent
    lateinit var activityComponent: ActivityComponent
    lateinit var mActivity: BaseActivity<*, *>
        protected set

    protected abstract val layoutResId: Int
    protected abstract fun injectDependencies()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // With any other host none of this runs, so mActivity and activityComponent stay unset and
        // reading them throws.
        if (context is BaseActivity<*,*>) {
            var to: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 0)
            WPX = to
            mActivity = context
            activityComponent = mActivity.activityComponent
            injectDependencies()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to container here, since the fragment manager adds the returned
        // view; a null inflater throws.
        return inflater!!.inflate(layoutResId, container, false)
    }
}
