/*
 * Empty-layout screen that Umeng calls with a tapped push notification. It opens MainActivity if
 * user info exists, otherwise LoginActivity, passing the tongzhi flag and the message body, then
 * finishes.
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

class MipushActivity : UmengNotifyClickActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.ac_push_empty)
    }
    public override fun onMessage(intent: Intent?) {
        super.onMessage(intent);
        var i     = Intent(this, MainActivity::class.java)
        if (App.app.getUserInfo() == null) {
            i   = Intent(this, LoginActivity::class.java)
        }
        i.putExtra("tongzhi", true)
        // A message without a body extra forwards an empty string, never null.
        i.putExtra("msg", intent?.getStringExtra(AgooConstants.MESSAGE_BODY)?:"")
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        // Finishing here keeps the blank push screen out of the back stack.
        finish();
    }
}
