package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;

import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStandIn;

/**
 * The app's start (README): the backend stand-in on the sample data, the launcher activity, then each screen the
 * app moves to, with a screenshot of each under target/screens/. Not a test: it is run by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStandIn backend = Host.backend();
        try {
            Activity activity = Host.launch(SplashActivity.class);
            for (int n = 1; ; n++) {
                Host.idle(500);
                File shot = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
                Host.screenshot(activity, shot);
                System.out.println("Showing: " + activity.getClass().getName() + " (screenshot " + shot + ")");
                Host.idle(2500);
                Intent next = Host.nextStarted();
                if (next == null) {
                    break;
                }
                activity = Host.launch(next);
            }
        } finally {
            backend.stop();
        }
    }
}
