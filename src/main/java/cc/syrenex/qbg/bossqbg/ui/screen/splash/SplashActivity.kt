/*
 * Shows the splash layout under a green status bar, waits two seconds, then opens login when App
 * has no user info or the main screen otherwise, and finishes. The presenter comes from injection:
 * injectDependencies fills splashPresenter, which initPresenter returns.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.splash

import android.content.Intent
import android.os.Bundle

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SplashActivity : BaseActivity<SplashContract.View, SplashContract.Presenter>(),SplashContract.View {

    /**
     * Holds the delayed-navigation subscription from onCreate until onDestroy disposes it.
     */
    lateinit var cos: CompositeDisposable
    @Inject lateinit var splashPresenter: SplashPresenter



    override fun xuyaologin() {

    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * Throws if called before injectDependencies has filled the lateinit field.
     */
    override fun initPresenter(): SplashContract.Presenter = splashPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_splash)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))

        cos = CompositeDisposable()
        cos.add(Observable.timer(2, TimeUnit.SECONDS).subscribe {
            if (App.app.getUserInfo() == null) {
                startActivity(Intent(mActivity, LoginActivity::class.java))
            } else {
                startActivity(Intent(mActivity, MainActivity::class.java))
            }
            finish()
        })
    }

    override fun onDestroy() {
        // Disposing cancels a timer that is still pending, so leaving within two seconds starts no
        // next screen.
        cos.dispose()
        super.onDestroy()
    }

}
