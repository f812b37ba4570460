/*
 * Tests the app's push handling under Robolectric with DeviceShadow, with a backend from Host per
 * test. Registration callbacks from PushAgent write the device token into the "default"
 * preferences, and UmengNotificationService turns an arriving message into one notification. Its
 * delete and content intents both go to NotificationBroadcast, and a tap leads to MainActivity
 * flagged with "tongzhi", which picks a MessageActivity tab from the message's messageType or
 * opens H5Activity for a URL. Host.nextStarted hands back the next started intent in order, and
 * Host.launch runs one as an activity, so each step of the route is checked in turn.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cc.syrenex.qbg.bossqbg.service.HuaweipushActivity;
import cc.syrenex.qbg.bossqbg.service.MipushActivity;
import cc.syrenex.qbg.bossqbg.service.NotificationBroadcast;
import cc.syrenex.qbg.bossqbg.service.UmengNotificationService;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;

import com.umeng.message.PushAgent;

import org.android.agoo.common.AgooConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: registration, a message arriving, and opening it (the SDK's part played with the SDK's own types). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class PushTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Each test gets its own backend, and stop() releases it after the test whether the test
        // passed or failed.
        backend = Host.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A message as Umeng delivers it: display fields in body, the app's own fields in extra. */
    static String message(int type, String url) {
        // The type goes in as a quoted string, so message(3, "") carries "messageType":"3", and
        // url is pasted unescaped into body.url, so it must not contain quotes. The fixed msg_id
        // makes equal arguments give equal text, which the LoginActivity check relies on.
        return "{\"msg_id\":\"uu-1\",\"display_type\":\"notification\",\"random_min\":0,"
                + "\"body\":{\"title\":\"差评提醒\",\"ticker\":\"差评提醒\",\"text\":\"样例餐饮新增3条差评\",\"after_open\":\"go_app\","
                + "\"play_vibrate\":\"true\",\"play_lights\":\"true\",\"play_sound\":\"true\",\"url\":\"" + url + "\"},"
                + "\"extra\":{\"messageType\":\"" + type + "\"}}";
    }

    private static SharedPreferences prefs() {
        // The same preferences file the registration callback writes the device token into; an
        // empty default stands for "nothing stored".
        return App.Companion.getApp().getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    @Test
    public void registrationStoresTheDeviceTokenOnlyOnSuccess() {
        PushAgent agent = PushAgent.getInstance(App.Companion.getApp());
        // Failure comes first, so the empty read afterwards shows a failed registration stores
        // nothing rather than showing an unset start state.
        agent.getRegisterCallback().onFailure("-1", "register failed");
        assertEquals("", prefs().getString(Constant.INSTANCE.getDEVICE_TOKEN(), ""));
        agent.getRegisterCallback().onSuccess("AsampleDeviceToken0001");
        assertEquals("AsampleDeviceToken0001", prefs().getString(Constant.INSTANCE.getDEVICE_TOKEN(), ""));
    }

    @Test
    public void arrivingMessageIsNotifiedAndItsTapOpensTheMessageTab() throws Exception {
        // Signed in, so the tap route goes to MainActivity; once signed out the same forwarding
        // goes to LoginActivity instead, as the vendor test shows.
        Host.signedIn();
        // create() runs the service's onCreate before onMessage is called directly, with the
        // service itself as context and the JSON under AgooConstants.MESSAGE_BODY.
        UmengNotificationService service = Robolectric.buildService(UmengNotificationService.class).create().get();
        service.onMessage(service, new Intent().putExtra(AgooConstants.MESSAGE_BODY, message(3, "")));
        NotificationManager nm = (NotificationManager) App.Companion.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("差评提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("样例餐饮新增3条差评", shadowOf(n).getContentText().toString());
        // getSavedIntent unwraps the Intent inside the PendingIntent; the -1 default makes a
        // missing "ACTION" extra fail the comparison.
        Intent dismiss = shadowOf(n.deleteIntent).getSavedIntent();
        assertEquals(NotificationBroadcast.class.getName(), dismiss.getComponent().getClassName());
        assertEquals(NotificationBroadcast.Companion.getACTION_DISMISS(), dismiss.getIntExtra("ACTION", -1));

        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        // The saved click intent is handed straight to onReceive, doing what the system would on a
        // tap.
        new NotificationBroadcast().onReceive(App.Companion.getApp(), click);
        Intent toMain = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(toMain.getBooleanExtra("tongzhi", false));
        // Type 3 maps to tab 1 and tobTab 1, matching its row in messageTypesPickTheirMessageTab;
        // -9 as default makes a missing extra fail.
        Host.launch(toMain);
        Intent toMessages = Host.nextStarted();
        assertEquals(MessageActivity.class.getName(), toMessages.getComponent().getClassName());
        assertEquals(1, toMessages.getIntExtra("tab", -9));
        assertEquals(1, toMessages.getIntExtra("tobTab", -9));
    }

    @Test
    public void vendorClickActivitiesForwardTheMessage() throws Exception {
        Host.signedIn();
        MipushActivity mi = Robolectric.buildActivity(MipushActivity.class).setup().get();
        // A message with a URL sends MainActivity to H5Activity with that URL instead of to
        // MessageActivity, and the vendor activity finishes itself after forwarding.
        mi.onMessage(new Intent().putExtra(AgooConstants.MESSAGE_BODY, message(6, "http://news.example/push-1")));
        Intent toMain = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(mi.isFinishing());
        Host.launch(toMain);
        Intent page = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://news.example/push-1", page.getStringExtra("url"));

        // After quitUser the forwarded intent targets LoginActivity and carries the raw message
        // text unchanged under "msg".
        App.Companion.getApp().quitUser();
        HuaweipushActivity hw = Robolectric.buildActivity(HuaweipushActivity.class).setup().get();
        hw.onMessage(new Intent().putExtra(AgooConstants.MESSAGE_BODY, message(1, "")));
        Intent toLogin = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(message(1, ""), toLogin.getStringExtra("msg"));
    }

    @Test
    public void messageTypesPickTheirMessageTab() throws Exception {
        Host.signedIn();
        // Each row is {messageType, tab, tobTab}: type 4 gives tab 2 and tobTab 1, type 5 gives
        // tab 0 and tobTab 2, and type 0 gives a real -1 tab, distinct from the -9 default.
        int[][] expected = {{1, 0, 0}, {2, 0, 1}, {3, 1, 1}, {4, 2, 1}, {5, 0, 2}, {0, -1, 1}};
        for (int[] e : expected) {
            // MainActivity is launched directly with the flag and message, skipping the
            // notification.
            Host.launch(new Intent(App.Companion.getApp(), MainActivity.class)
                    .putExtra("tongzhi", true).putExtra("msg", message(e[0], "")));
            Intent next = Host.nextStarted();
            // Other activities MainActivity starts first are skipped until the first
            // MessageActivity.
            while (!next.getComponent().getClassName().equals(MessageActivity.class.getName())) {
                next = Host.nextStarted();
            }
            assertEquals("type " + e[0], e[1], next.getIntExtra("tab", -9));
            assertEquals("type " + e[0], e[2], next.getIntExtra("tobTab", -9));
        }
    }
}
