/*
 * Blank trampoline screen that receives a tapped push message from the Umeng base class. It
 * forwards the message to MainActivity, or to LoginActivity when no user info is stored, with the
 * tongzhi flag set, then closes itself.
 */
package cc.syrenex.qbg.bossqbg.service

import android.content.Intent
import android.os.Bundle

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity

import com.umeng.message.UmengNotifyClickActivity

import org.android.agoo.common.AgooConstants

class HuaweipushActivity : UmengNotifyClickActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.ac_push_empty)
    }
    override fun onMessage(intent: Intent?) {
        super.onMessage(intent);
        var i  = Intent(this, MainActivity::class.java)
        if (App.app.getUserInfo() == null) {
            i   = Intent(this, LoginActivity::class.java)
        }
        i.putExtra("tongzhi", true)
        // A missing message body is passed on as an empty string.
        i.putExtra("msg", intent?.getStringExtra(AgooConstants.MESSAGE_BODY)?:"")
        // CLEAR_TOP reuses an existing target instance by clearing the screens above it, NEW_TASK
        // lets the target start in a task, and finish removes this blank screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        finish()
    }
}
