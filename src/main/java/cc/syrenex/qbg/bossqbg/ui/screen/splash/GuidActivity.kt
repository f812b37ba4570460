/*
 * Clears the first-run flag, then after two seconds opens login when App has no user info, or the
 * main screen otherwise, and closes itself.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.splash

import android.content.Intent

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class GuidActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_guid

    override fun iniView() {

    }

    override fun listener() {
        // Assigning through the preference delegate hands false to the value kept under
        // Constant.ISFIRST; the local is not read again.
        var isFirst by DelegatesExt.preference(Constant.ISFIRST, false)
        isFirst=false
        dis.add(Observable.timer(2, TimeUnit.SECONDS).subscribe {
            if(App.app.getUserInfo()==null){
                startActivity(Intent(mActivity, LoginActivity::class.java))
            }else{
                startActivity(Intent(mActivity, MainActivity::class.java))
            }
            // Finishing keeps this screen out of the back stack once the next screen is open.
            finish()
        })
    }
}
