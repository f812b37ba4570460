/*
 * Abstract base for MVP activities that sets up dependency injection before the superclass
 * onCreate runs. onCreate assigns mActivity, copies the Int behind Constant.PHONE_WIDE into WPX,
 * calls the subclass injectDependencies, reports app start to PushAgent, and then hands over to
 * BaseMVPActivity. activityComponent is built lazily from the application component, so
 * App.appComponent must exist by the time it is first used.
 */
package cc.syrenex.qbg.bossqbg.ui

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.LayoutInflater
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.AppComponent
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.mvp.ActivityComponent
import cc.syrenex.qbg.bossqbg.mvp.ActivityModule
import cc.syrenex.qbg.bossqbg.mvp.BaseContract
import cc.syrenex.qbg.bossqbg.mvp.DaggerActivityComponent
import cc.syrenex.qbg.bossqbg.ui.dialog.LoadingDialog
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.umeng.message.PushAgent
import io.armcha.arch.BaseMVPActivity
import javax.inject.Inject

abstract class BaseActivity<V : BaseContract.View, P : BaseContract.Presenter<V>> : BaseMVPActivity<V, P>() {
    var WPX: Int = 0
    @Inject lateinit var inflater: LayoutInflater
    lateinit var mActivity: Activity
    /**
     * Lazy, so the dialog is created on first use; touching it before onCreate assigns mActivity
     * throws, because that lateinit is still unset.
     */
    val loadDialog: LoadingDialog by lazy {
        LoadingDialog(mActivity)
    }

    private val appComponent: AppComponent
        get() {
            return App.appComponent
        }
    val activityComponent: ActivityComponent by lazy {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(ActivityModule(this))
                .build()
    }

    protected abstract fun injectDependencies()

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        mActivity = this
        var to: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 0)
        WPX = to
        injectDependencies()
        // 进入应用的时候调用统计
        PushAgent.getInstance(this).onAppStart()
        // Called last, so injected fields and WPX are already set when the superclass onCreate
        // runs.
        super.onCreate(savedInstanceState)
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
    }
}
