package cc.syrenex.qbg.bossqbg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity;

import com.amap.api.location.AMapLocation;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's background work: location, the wake report, the network check and the reply cache. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceShadow.class, LocationShadow.class}, instrumentedPackages = "com.amap.api.location")
public class BackgroundTest {
    // Each test assigns this instead of a @Before, because some tests must first edit a data copy
    // and pass it to Host.backend; stop() needs it set.
    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    // The "default" private preferences of the running App, where the tests expect the LAT and LNG
    // keys to be kept as strings.
    private static SharedPreferences prefs() {
        return App.Companion.getApp().getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    // Recorded requests are pairs of path and body; this keeps the bodies whose path ends with the
    // given suffix, in send order, and returns an empty list if none match.
    private List<String> bodies(String path) {
        List<String> found = new ArrayList<>();
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path)) found.add(r[1]);
        }
        return found;
    }

    // A negative type clears the active network so the device reads as offline; otherwise a
    // connected NetworkInfo is installed, e.g. network(TYPE_MOBILE, 2) gives a connected mobile
    // link with subtype 2.
    private static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) App.Companion.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    // Reads the message TextView inside the content view of MainActivity's error popup.
    private static String banner(MainActivity main) {
        return ((TextView) main.getErrorPop().getContentView().findViewById(R.id.tvText)).getText().toString();
    }

    // The note TextView inside the lay3 block of the main screen, where the cached reply's text
    // appears.
    private static String newProductNote(MainActivity main) {
        return ((TextView) main.findViewById(R.id.lay3).findViewById(R.id.tvBottom)).getText().toString();
    }

    // A fix with a nonzero error code must leave LAT unset, while a fix with error code 0 is saved
    // as "31.23" and "121.47". The push token is delivered through the register callback before
    // the splash screen opens, so the first wake report carries all three values.
    @Test
    public void locationFixIsStoredAndSentWithTheWakeReport() throws Exception {
        backend = Host.backend();
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        LocationShadow.listener.onLocationChanged(failed);
        assertEquals("", prefs().getString(Constant.INSTANCE.getLAT(), ""));

        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationShadow.listener.onLocationChanged(fix);
        assertEquals("31.23", prefs().getString(Constant.INSTANCE.getLAT(), ""));
        assertEquals("121.47", prefs().getString(Constant.INSTANCE.getLNG(), ""));

        PushAgent.getInstance(App.Companion.getApp()).getRegisterCallback().onSuccess("AsampleDeviceToken0001");
        Host.launch(SplashActivity.class);
        Host.idle(800);
        String report = bodies("log/startwakeupapp").get(0);
        assertTrue(report.contains("\"lat\":\"31.23\""));
        assertTrue(report.contains("\"lng\":\"121.47\""));
        assertTrue(report.contains("\"deviceToken\":\"AsampleDeviceToken0001\""));
    }

    // The first start sends one report with type "1" and the signed-in uid and sets both refresh
    // flags. After both activities stop and main resumes, a second report with type "2" is sent,
    // the qingbao flag is set again and user/TestQuit is posted exactly once.
    @Test
    public void wakeReportIsSentOnceAtStartThenOnEachReturn() throws Exception {
        backend = Host.backend();
        Host.signedIn();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idle(800);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(800);
        List<String> reports = bodies("log/startwakeupapp");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).contains("\"type\":\"1\""));
        assertTrue(reports.get(0).contains("\"uid\":\"10001\""));
        assertTrue(App.Companion.getApp().getQingbaoRefresh());
        assertTrue(App.Companion.getApp().getAnalysisRefresh());

        // Moves the main looper clock on by 7 seconds, so tasks posted with a delay during
        // start-up run before the activities are sent to the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        splash.pause().stop();
        main.pause().stop();
        // Clearing the flag here lets the later assertTrue show that the return itself set it
        // again.
        App.Companion.getApp().setQingbaoRefresh(false);
        main.start().resume();
        Host.idle(800);
        reports = bodies("log/startwakeupapp");
        assertEquals(2, reports.size());
        assertTrue(reports.get(1).contains("\"type\":\"2\""));
        assertTrue(App.Companion.getApp().getQingbaoRefresh());
        assertEquals(1, bodies("user/TestQuit").size());
    }

    // With BrandOverview.json gone that request fails. On a connected wifi network the app then
    // calls user/IsLook once and shows the generic failure banner.
    @Test
    public void failedRequestRunsTheNetworkCheckAndShowsItsBanner() throws Exception {
        Path data = UpdateTest.dataCopy();
        Files.delete(data.resolve("plate/BrandOverview.json"));
        backend = Host.backend(data.toFile());
        Host.signedIn();
        network(ConnectivityManager.TYPE_WIFI, 0);
        MainActivity main = Host.launch(MainActivity.class);
        Host.idle(1500);
        assertEquals(1, bodies("user/IsLook").size());
        assertEquals("抱歉！请求失败，请重试", banner(main));
    }

    // A mobile link with subtype 2 gives the poor-signal banner, and no network gives the
    // network-off banner with isNoNetWork set. A connectivity-change broadcast sent after wifi
    // returns must close that popup.
    @Test
    public void networkStateChoosesTheBanner() throws Exception {
        Path data = UpdateTest.dataCopy();
        Files.delete(data.resolve("plate/BrandOverview.json"));
        backend = Host.backend(data.toFile());
        Host.signedIn();
        network(ConnectivityManager.TYPE_MOBILE, 2);
        MainActivity main = Host.launch(MainActivity.class);
        Host.idle(1500);
        assertEquals("当前网络信号较差，请求失败", banner(main));

        network(-1, 0);
        MainActivity offline = Host.launch(MainActivity.class);
        Host.idle(500);
        assertEquals("网络未开启，请开启网络", banner(offline));
        assertTrue(offline.getErrorPop().isNoNetWork());
        network(ConnectivityManager.TYPE_WIFI, 0);
        // This action string is the platform's connectivity-change broadcast, which the offline
        // popup listens for.
        App.Companion.getApp().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.idle(300);
        assertFalse(offline.getErrorPop().isShowing());
    }

    // The first launch shows the note from ImportantMessage. Once that file is deleted, a second
    // launch still shows the same note from the saved reply, and going through LoginActivity
    // clears that copy so the block is empty and GONE.
    @Test
    public void lastGoodReplyIsShownFirstAndClearedAtLogin() throws Exception {
        Path data = UpdateTest.dataCopy();
        backend = Host.backend(data.toFile());
        Host.signedIn();
        MainActivity first = Host.launch(MainActivity.class);
        Host.idle(1000);
        String note = "您关注的品牌(样例竞品)官微有新品发布";
        assertEquals(note, newProductNote(first));

        Files.delete(data.resolve("message/ImportantMessage.json"));
        MainActivity cached = Host.launch(MainActivity.class);
        Host.idle(1000);
        assertEquals(note, newProductNote(cached));
        assertEquals(View.VISIBLE, cached.findViewById(R.id.lay3).getVisibility());

        Host.launch(LoginActivity.class);
        Host.signedIn();
        MainActivity afterLogin = Host.launch(MainActivity.class);
        Host.idle(1000);
        assertEquals("", newProductNote(afterLogin));
        assertEquals(View.GONE, afterLogin.findViewById(R.id.lay3).getVisibility());
    }
}
