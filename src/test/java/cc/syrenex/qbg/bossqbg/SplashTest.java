/*
 * Checks where SplashActivity sends the user once its delay has passed. Without a stored user it
 * opens LoginActivity, and with a user stored through App.userInfo it opens MainActivity. If the
 * splash is left and destroyed before the delay runs, it opens nothing. Each test starts its own
 * backend and stops it in finally, since this class has no @After.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;

import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo;

import com.google.gson.Gson;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class SplashTest {
    @Test
    public void launcherRoutesToLoginWhenNoUserIsStored() throws Exception {
        BackendStandIn backend = Host.backend();
        try {
            Activity splash = Host.launch(SplashActivity.class);
            // Idling 2600 ms runs past the splash delay so its routing has happened.
            Host.idle(2600);
            Intent next = Host.nextStarted();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The splash must also finish itself after routing.
            assertTrue(splash.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void launcherRoutesToMainWhenAUserIsStored() throws Exception {
        BackendStandIn backend = Host.backend();
        try {
            // A user holding only uid and nick is stored before launch, which is enough to route
            // to MainActivity.
            App.Companion.getApp().userInfo(new Gson().fromJson("{\"uid\":\"10001\",\"nick\":\"样例\"}", UserInfo.class));
            Host.launch(SplashActivity.class);
            Host.idle(2600);
            assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void leavingTheSplashBeforeTwoSecondsOpensNoScreen() throws Exception {
        BackendStandIn backend = Host.backend();
        try {
            org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                    org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
            splash.get().onBackPressed();
            // Driving the splash through pause, stop and destroy before idling means the delayed
            // routing must not start any screen, which the null check confirms.
            splash.pause().stop().destroy();
            Host.idle(2600);
            org.junit.Assert.assertNull(Host.nextStarted());
        } finally {
            backend.stop();
        }
    }
}
