/*
 * Receives custom Umeng messages and shows each one as a system notification. onMessage parses the
 * body extra into a UMessage. showNotification builds the notification and attaches a click and a
 * dismiss PendingIntent. Both are broadcasts to NotificationBroadcast carrying the raw JSON and an
 * action code, so taps and swipes come back through that receiver.
 */
package cc.syrenex.qbg.bossqbg.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import cc.syrenex.qbg.bossqbg.R

import com.umeng.message.UmengMessageService
import com.umeng.message.entity.UMessage

import java.util.Random

import org.json.JSONException
import org.json.JSONObject

class UmengNotificationService : UmengMessageService() {


    override fun onMessage(context: Context, intent: Intent) {
        val raw = intent.getStringExtra("body")
        try {
            val msg = UMessage(JSONObject(raw))
            showNotification(msg)
        } catch (e: JSONException) {
            // Only JSON errors are caught here, and the message is then dropped without a
            // notification.
            e.printStackTrace()
        }

    }

    /**
     * 发送通知(使用自定义的广播接收、处理点击和滑动删除事件)
     */
    private fun showNotification(msg: UMessage) {
        // A random id seeded from nanoTime gives each message its own notification instead of
        // replacing the previous one.
        val id = Random(System.nanoTime()).nextInt()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val w = Notification.Builder(this)
        w.setContentTitle(msg.title).setContentText(msg.text)
                .setTicker(msg.ticker)//通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setSmallIcon(R.mipmap.ic_lanch_boos).setAutoCancel(true)
        val notify = w.notification
        val pi_action = getClickPendingIntent(this, msg)
        val di_action = getDismissPendingIntent(this, msg)
        notify.deleteIntent = di_action
        notify.contentIntent = pi_action
        manager.notify(id, notify)
    }

    private fun getClickPendingIntent(context: Context, msg: UMessage): PendingIntent {
        val clickIntent = Intent()
        clickIntent.setClass(context, NotificationBroadcast::class.java)
        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.raw.toString())
        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK)

        // The request code is the low 32 bits of the current time, and the dismiss intent adds
        // one. If the time gives 1000, click uses 1000 and dismiss 1001, which keeps the two
        // PendingIntents distinct. FLAG_CANCEL_CURRENT replaces any existing match.
        return PendingIntent.getBroadcast(context,
                System.currentTimeMillis().toInt(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun getDismissPendingIntent(context: Context, msg: UMessage): PendingIntent {
        val deleteIntent = Intent()
        deleteIntent.setClass(context, NotificationBroadcast::class.java)
        deleteIntent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.raw.toString())
        deleteIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_DISMISS)

        return PendingIntent.getBroadcast(context,
                (System.currentTimeMillis() + 1).toInt(), deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    companion object

}
