package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import backend.BackendStandIn;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo;
import com.google.gson.Gson;

import static org.robolectric.Shadows.shadowOf;

/** What Android does for the app on a device: starts the activities it asks for and lets time pass. */
public final class Host {
    private Host() {
    }

    /** Starts the backend stand-in on a free port with the given data and points the app's base-URL setting at it. */
    public static BackendStandIn backend(File data) throws IOException {
        BackendStandIn backend = BackendStandIn.start(data, 0);
        System.setProperty("bossqbg.api.base", backend.baseUrl());
        return backend;
    }

    public static BackendStandIn backend() throws IOException {
        return backend(new File("stubs/backend-data"));
    }

    /** Lets the app's timers and background replies run for ms, running what they post to the main thread. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity of the intent as Android would and brings it to the foreground. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The signed-in state the login job leaves: the stand-in's sample account (its login reply) stored as the user. */
    public static UserInfo signedIn() throws IOException {
        String json = new String(java.nio.file.Files.readAllBytes(new File("stubs/backend-data/user/login.json").toPath()), "UTF-8");
        com.google.gson.JsonObject data = new com.google.gson.JsonParser().parse(json).getAsJsonObject()
                .getAsJsonArray("cases").get(0).getAsJsonObject().getAsJsonObject("reply").getAsJsonObject("data");
        UserInfo user = new Gson().fromJson(data, UserInfo.class);
        App.Companion.getApp().userInfo(user);
        return user;
    }

    /** Taps the view and lets the app's replies arrive. */
    public static void click(View view) {
        view.performClick();
        idle(800);
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
