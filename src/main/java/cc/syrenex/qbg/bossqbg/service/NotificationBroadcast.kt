/*
 * Handles the click and dismiss broadcasts that UmengNotificationService attaches to its
 * notifications. The MSG extra holds the raw message JSON, which is parsed into a UMessage and
 * reported to UTrack as dismissed or clicked. A click also opens MainActivity, or LoginActivity
 * when no user info exists, with the raw JSON as its msg extra. Parse and other failures are only
 * printed.
 */
package cc.syrenex.qbg.bossqbg.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity

import com.umeng.message.UTrack
import com.umeng.message.entity.UMessage

import org.json.JSONException
import org.json.JSONObject

/**
 * 在接收消息点击或着删除时的广播receiver。
 */
class NotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val raw = intent.getStringExtra(EXTRA_KEY_MSG)
        // Without an ACTION extra the value is -1, which matches neither branch, so the message is
        // parsed but nothing else happens.
        val action = intent.getIntExtra(EXTRA_KEY_ACTION, EXTRA_ACTION_NOT_EXIST)
        try {
            val msg = UMessage(JSONObject(raw))
            if (action == ACTION_DISMISS) {
                Log.i(TAG,"dismiss notification")
                UTrack.getInstance(context).setClearPrevMessage(true)
                UTrack.getInstance(context).trackMsgDismissed(msg)
            } else if (action == ACTION_CLICK) {
                Log.i(TAG,"click notification")
                UTrack.getInstance(context).setClearPrevMessage(true)
                UTrack.getInstance(context).trackMsgClick(msg)
                var i     = Intent(context, MainActivity::class.java)
                if (App.app.getUserInfo() == null) {
                    i   = Intent(context, LoginActivity::class.java)
                }
                i.putExtra("tongzhi", true)
                // Unlike the push activities, this forwards the full raw JSON rather than a single
                // body field.
                i.putExtra("msg", raw)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**点击或忽略消息的intent extra字段， 源消息raw存放在EXTRA_KEY_MSG字段*/
        val EXTRA_KEY_ACTION = "ACTION"
        val EXTRA_KEY_MSG = "MSG"

        /**
         * These codes must match those put into the PendingIntents by UmengNotificationService.
         */
        val ACTION_CLICK = 10
        val ACTION_DISMISS = 11
        val EXTRA_ACTION_NOT_EXIST = -1

        private val TAG = NotificationBroadcast::class.java.name
    }
}
