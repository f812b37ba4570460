package cc.syrenex.qbg.bossqbg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.AnalysisFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.IndexFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QingbaoFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ChangeBrandActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.MineFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's shell: its four tabs, the multi-brand dialog, the refresh extras, back twice, the network banner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class MainShellTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Launches MainActivity and idles 800 ms so its startup replies and posted work finish before
     * any assertion.
     */
    private static MainActivity main() {
        MainActivity main = Host.launch(MainActivity.class);
        Host.idle(800);
        return main;
    }

    /** The one tab fragment shown (other fragments, e.g. the image loader's, are not tabs). */
    private static Fragment shown(MainActivity main) {
        // Stays null when no tab fragment is visible. A second visible tab fails the assertion
        // inside the loop.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            boolean tab = f instanceof IndexFragment || f instanceof QingbaoFragment
                    || f instanceof AnalysisFragment || f instanceof MineFragment;
            // Tabs that were switched away from stay added but hidden, so isAdded and isHidden
            // together pick the current tab.
            if (tab && f.isAdded() && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void bottomTabsShowTheirFragmentAndHideTheLast() {
        MainActivity main = main();
        assertTrue(shown(main) instanceof IndexFragment);
        assertTrue(main.findViewById(R.id.rlIndex).isSelected());

        Host.click(main.findViewById(R.id.rlYuqing));
        assertTrue(shown(main) instanceof QingbaoFragment);
        assertTrue(main.findViewById(R.id.rlYuqing).isSelected());
        assertFalse(main.findViewById(R.id.rlIndex).isSelected());

        Host.click(main.findViewById(R.id.rlMendian));
        assertTrue(shown(main) instanceof AnalysisFragment);

        Host.click(main.findViewById(R.id.rlProfile));
        assertTrue(shown(main) instanceof MineFragment);

        Host.click(main.findViewById(R.id.rlIndex));
        assertTrue(shown(main) instanceof IndexFragment);
        assertTrue(main.findViewById(R.id.rlIndex).isSelected());
        assertFalse(main.findViewById(R.id.rlProfile).isSelected());
        // each tab was added once and is kept (hidden), not added again
        Host.click(main.findViewById(R.id.rlProfile));
        assertTrue(shown(main) instanceof MineFragment);
        assertEquals(1, count(main, MineFragment.class));
    }

    /**
     * Counts every fragment of the given type in the manager, hidden ones included, which exposes
     * a tab that was added twice.
     */
    private static int count(MainActivity main, Class<?> type) {
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) n++;
        }
        return n;
    }

    /** The stand-in's login reply for the phone, stored as the user (as the login job leaves it). */
    private static void signedInAs(String phone) throws Exception {
        String json = new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/backend-data/user/login.json").toPath()), "UTF-8");
        for (com.google.gson.JsonElement c : new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonArray("cases")) {
            com.google.gson.JsonObject when = c.getAsJsonObject().getAsJsonObject("when");
            // Cases are scanned in file order, and the first one whose when.name equals the phone
            // is used. Cases without a when block are skipped, and AssertionError is thrown if
            // none matches.
            if (when != null && phone.equals(when.get("name").getAsString())) {
                com.google.gson.JsonObject data = c.getAsJsonObject().getAsJsonObject("reply").getAsJsonObject("data");
                App.Companion.getApp().userInfo(new com.google.gson.Gson().fromJson(data, UserInfo.class));
                return;
            }
        }
        throw new AssertionError("no login reply for " + phone);
    }

    @Test
    public void multiBrandAccountIsToldOnceAndLedToChangeBrand() throws Exception {
        // This phone's login reply carries several brands, which triggers the dialog.
        signedInAs("13800000003");
        MainActivity main = main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("多品牌提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("当前为选择“样例餐饮”"));
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button starts ChangeBrandActivity for a result, and the test pins the
        // request code at 88.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChangeBrandActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(88, next.requestCode);

        // the next start of the main screen does not tell again
        ShadowAlertDialog.reset();
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void singleBrandAccountGetsNoDialog() {
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void brandSwitchAndAreaChangeBringBackTheHomeTab() {
        // The controller is kept so that new intents can be delivered to the running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Host.idle(800);
        Context app = RuntimeEnvironment.getApplication();
        // An area is stored under the CHOOSE_QUYU key so the test can see the shuaxin extra clear
        // it.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString(Constant.INSTANCE.getCHOOSE_QUYU(), "sample_area").commit();

        Host.click(main.findViewById(R.id.rlProfile));
        // Delivering shuaxin to the running activity switches back to the home tab, clears the
        // chosen market and stores an empty area string.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("shuaxin", true));
        Host.idle(300);
        assertTrue(shown(main) instanceof IndexFragment);
        assertTrue(main.findViewById(R.id.rlIndex).isSelected());
        assertFalse(main.findViewById(R.id.rlProfile).isSelected());
        assertNull(App.Companion.getApp().getChooseMarket());
        assertEquals("", app.getSharedPreferences("default", Context.MODE_PRIVATE).getString(Constant.INSTANCE.getCHOOSE_QUYU(), null));

        Host.click(main.findViewById(R.id.rlMendian));
        // quyuqiehuan also brings back the home tab from the shop-analysis tab.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("quyuqiehuan", true));
        Host.idle(300);
        assertTrue(shown(main) instanceof IndexFragment);
        assertFalse(main.findViewById(R.id.rlMendian).isSelected());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = main();
        // The first back press only shows the toast, and the second one finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出App", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNetworkBannerFollowsConnectivity() {
        MainActivity main = main();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The broadcast makes the activity check the network info just set, so the banner follows
        // the connectivity state.
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.idle(300);
        assertTrue(main.getErrorPop().isShowing());
        assertEquals("网络未开启，请开启网络", ((TextView) main.getErrorPop().getContentView().findViewById(R.id.tvText)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.idle(300);
        assertFalse(main.getErrorPop().isShowing());
    }

    @Test
    public void aRecreatedMainKeepsOneFragmentPerTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(800);
        Host.click(controller.get().findViewById(R.id.rlProfile));
        // After recreation, the restored fragments are reused rather than added again, so each tab
        // type is counted once and the home tab is shown.
        controller.recreate();
        Host.idle(800);
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof IndexFragment);
        assertEquals(1, count(main, IndexFragment.class));
        assertEquals(1, count(main, MineFragment.class));
    }
}
