/*
 * Tests the 情报 tab of MainActivity, the fragment tagged "yuqingFragment", against a backend that
 * answers from the JSON files under stubs/backend-data or from a per-test copy with one reply
 * replaced. openTab sets up backend, sign-in, main and controller, drains activities started on
 * their own, clicks the tab and returns its view; reshowTab and the reload test use main and
 * controller, so openTab must run first. Tests then read text views, click rows, icons and popups,
 * and inspect the backend's request counts and last bodies through StarSortTest. Reloads are
 * driven by two app-wide flags, App.qingbaoRefresh and the focus-brand-changed value in SpUtilKt,
 * which the tab clears after acting on them.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.JingduiAnaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo;
import cc.syrenex.qbg.bossqbg.util.SpUtilKt;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intelligence tab (情报, QingbaoFragment) of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class QingbaoTabTest {
    /**
     * A fresh directory per test, deleted afterwards, so a copy from dataWith never reaches
     * another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn backend;

    @After
    public void stopBackend() {
        // backend is only assigned inside openTab, so a test that fails before that would
        // otherwise throw here too.
        if (backend != null) backend.stop();
    }

    private MainActivity main;
    private ActivityController<MainActivity> controller;

    /** Signed in, the main screen started, the 情报 tab tapped; returns the tab's view. */
    private View openTab(File data) throws Exception {
        backend = Host.backend(data);
        Host.signedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Time for the home tab's own requests and starts to finish before the queue is drained.
        Host.idle(500);
        // The empty body discards each queued start until nextStarted returns null, so later
        // nextStarted calls see only what the test's own clicks started.
        while (Host.nextStarted() != null) {
            // activities the home tab asked for on its own
        }
        // The tab is shown by clicking rlYuqing; the 700 ms idle lets its first requests answer
        // before the view is read.
        Host.click(main.findViewById(R.id.rlYuqing));
        Host.idle(700);
        return main.getSupportFragmentManager().findFragmentByTag("yuqingFragment").getView();
    }

    private View openTab() throws Exception {
        // Relative to the test's working directory.
        return openTab(new File("stubs/backend-data"));
    }

    /** Another tab and back, as a user switching tabs. */
    private void reshowTab() {
        // Leaving for rlIndex and coming back is what makes the fragment check the focus-brand
        // flag again; the idle lets the requests that check sends come back.
        Host.click(main.findViewById(R.id.rlIndex));
        Host.click(main.findViewById(R.id.rlYuqing));
        Host.idle(700);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // Only the most recent dialog is read, so each help icon must be checked right after its
        // click; title and message join as "title|message".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    /** A copy of the sample data with one reply replaced. */
    private File dataWith(String path, String json) throws IOException {
        Path from = new File("stubs/backend-data").toPath();
        // newFolder("data") throws if the folder already exists, so dataWith can be used once per
        // test.
        Path to = tmp.newFolder("data").toPath();
        // Files.walk visits a directory before its contents, so each folder is created before
        // files are copied into it; the root itself relativizes to an empty path and resolves to
        // the target folder. Try-with-resources closes the walk's open directory handles.
        try (Stream<Path> files = Files.walk(from)) {
            // The cast turns the stream's iterator method into an Iterable so the walk can drive a
            // for-each loop.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q);
            }
        }
        // Files.write truncates the copied file, so the replaced reply fully overwrites it; path
        // is relative to the data root, for example "threekm/TopStrongKm.json", and its folder
        // must exist in the sample data.
        Files.write(to.resolve(path), json.getBytes("UTF-8"));
        return to.toFile();
    }

    // Job 19: the followed brands' business summary; "查看更多" and the message icon open their screens.
    @Test
    public void brandSummaryShowsFollowedBrandsAndOpensMore() throws Exception {
        // Stored before openTab so the count is already there when the tab first loads.
        SpUtilKt.putMsgCount(3);
        View tab = openTab();

        LinearLayout brands = tab.findViewById(R.id.llBrand);
        assertEquals(2, brands.getChildCount()); // the own brand sample_brand is left out
        // Rows appear in the reply's order, the competitor first.
        View rival = brands.getChildAt(0);
        assertEquals("样例竞品", text(rival, R.id.itemShopName));
        assertEquals("火锅", text(rival, R.id.itemShopNameRightTag));
        assertEquals("8", text(rival, R.id.shopItemCount));
        assertEquals("76", text(rival, R.id.peopleItemCount));
        assertEquals("4", text(rival, R.id.tuanItemCount));
        assertEquals("2", text(rival, R.id.moneyItemCount));
        assertEquals("上新团购套餐2个", text(rival, R.id.itemDesc));
        assertEquals("样例小吃", text(brands.getChildAt(1), R.id.itemShopName));
        // With brands besides the own one, "查看更多" shows; the own-brand-only test shows it hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvSeemoreq).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mine_tongzhi).getVisibility());

        // Each click queues one start, consumed in the same order; the message icon passes tobTab
        // 0, and -1 as default makes a missing extra fail.
        Host.click(tab.findViewById(R.id.tvSeemoreq));
        assertEquals(BrandDetailActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.click(tab.findViewById(R.id.tvSeemoreq1));
        assertEquals(JingduiAnaActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.click(tab.findViewById(R.id.ivMsg));
        Intent msg = Host.nextStarted();
        assertEquals(MessageActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals(0, msg.getIntExtra("tobTab", -1));
    }

    // Job 20: the strongest competitors within 3 km; the area picker sends a new request; the help dialogs.
    @Test
    public void strongCompetitorsFollowTheAreaPicker() throws Exception {
        View tab = openTab();

        // Initial values for the all-areas selection from the sample reply.
        assertEquals("15", text(tab, R.id.tvJingduiNum));
        assertEquals("75%全部区域好评胜出", text(tab, R.id.tvHaopinglu));
        assertEquals("60%全部区域热评菜胜出", text(tab, R.id.tvReqingcai));
        assertEquals("2019-01-08~2019-01-14", text(tab, R.id.tvTime));
        assertTrue(text(tab, R.id.itemQuyu).startsWith("全部区域"));
        LinearLayout top = tab.findViewById(R.id.llTop);
        assertEquals(3, top.getChildCount());
        assertEquals("样例竞品(中关村店)", text(top.getChildAt(0), R.id.tvi1));
        assertEquals("95%", text(top.getChildAt(0), R.id.tvi3));
        assertEquals("210", text(top.getChildAt(0), R.id.tvi4));

        Host.click(tab.findViewById(R.id.itemQuyu));
        // The area picker is read from the application shadow's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        // The popup's list gets an exact 1080 by 1920 measure and layout by hand so its adapter
        // rows exist as children that getChildAt can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        assertEquals("华东区", text(list.getChildAt(1), R.id.tvShop));
        Host.click(list.getChildAt(1));

        // Picking the second area sends a new TopStrongKm request whose JSON body carries marketId
        // 2, and the tab redraws from that reply: 6 competitors, two rows.
        assertTrue(StarSortTest.lastBody(backend, "threekm/TopStrongKm").contains("\"marketId\":2"));
        assertTrue(text(tab, R.id.itemQuyu).startsWith("华东区"));
        assertEquals("6", text(tab, R.id.tvJingduiNum));
        assertEquals("50%华东区好评胜出", text(tab, R.id.tvHaopinglu));
        assertEquals(2, top.getChildCount());
        assertEquals("样例竞品(朝阳店)", text(top.getChildAt(0), R.id.tvi1));

        // Each help icon opens its own AlertDialog, read through dialogText.
        Host.click(tab.findViewById(R.id.ivHaopingshengchu));
        assertTrue(dialogText().startsWith("好评胜出率|公式：m/t*100%"));
        Host.click(tab.findViewById(R.id.ivRecai));
        assertTrue(dialogText().startsWith("热评菜胜出率|公式：m/t*100%"));
        assertTrue(dialogText().contains("热评菜总推荐量"));
    }

    @Test
    public void anAreaWithoutStrongCompetitorsShowsNoRows() throws Exception {
        // The regex replaces the first JSON array that begins with the object whose pid is "p11",
        // up to the next closing bracket, with an empty array. [^\]]* stops at the first ']', and
        // the pattern expects the file's exact spacing after "pid":; the all-areas rows stay at 3,
        // so only the second area's list is emptied.
        String all = new String(Files.readAllBytes(new File("stubs/backend-data/threekm/TopStrongKm.json").toPath()), "UTF-8");
        String none = all.replaceFirst("\\[\\s*\\{\"pid\": \"p11\"[^\\]]*\\]", "[]");
        View tab = openTab(dataWith("threekm/TopStrongKm.json", none));
        LinearLayout top = tab.findViewById(R.id.llTop);
        assertEquals(3, top.getChildCount());

        Host.click(tab.findViewById(R.id.itemQuyu));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Host.click(list.getChildAt(1));
        // Here the tab is given time to redraw before it is read.
        Host.idle(700);

        assertTrue(text(tab, R.id.itemQuyu).startsWith("华东区"));
        assertEquals("6", text(tab, R.id.tvJingduiNum));
        // An empty list clears the earlier three rows instead of keeping them, while the count of
        // 6 still comes from the reply.
        assertEquals(0, top.getChildCount());
    }

    // When only the own brand comes back: "查看更多" hides and a placeholder names the own brand;
    // accountSign "0" gets the plain one, any other the one linking to the brand settings.
    @Test
    public void onlyOwnBrandShowsThePlaceholder() throws Exception {
        // The only brand listed is sample_brand, the own brand, so no competitor rows are built;
        // "foucs" is written as the reply spells it.
        File data = dataWith("Intelligence/BrandBusiness.json", "{\"code\":200,\"message\":\"ok\",\"data\":{\"foucs\":1,"
                + "\"listData\":[{\"brandCode\":\"sample_brand\",\"brandName\":\"样例餐饮\",\"shopCount\":\"12\"}]}}");
        View tab = openTab(data);

        LinearLayout brands = tab.findViewById(R.id.llBrand);
        // The single child is the placeholder.
        assertEquals(1, brands.getChildCount());
        assertEquals(View.GONE, tab.findViewById(R.id.tvSeemoreq).getVisibility());
        assertEquals("\"样例餐饮\"周边3公里竞品", text(brands, R.id.name_top_s));
        // The signed-in sample user gets the placeholder with the name_S_z_s link to the brand
        // settings.
        Host.click(brands.findViewById(R.id.name_S_z_s));
        assertEquals(BrandDetailActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        Gson gson = new Gson();
        // The user is round-tripped through a Gson JsonObject so only accountSign changes to "0"
        // and every other field is kept.
        JsonObject user = gson.toJsonTree(App.Companion.getApp().getUserInfo()).getAsJsonObject();
        user.addProperty("accountSign", "0");
        App.Companion.getApp().userInfo(gson.fromJson(user, UserInfo.class));
        // The flag makes reshowTab reload the brand list, so the placeholder is rebuilt for the
        // new accountSign.
        SpUtilKt.putFocusBranChange(true);
        reshowTab();
        assertEquals(1, brands.getChildCount()); // the reload replaced the earlier placeholder
        assertEquals("\"样例餐饮\"周边3公里竞品", text(brands, R.id.name_top));
        // The plain placeholder has no name_S_z_s view, so findViewById returns null.
        assertEquals(null, brands.findViewById(R.id.name_S_z_s));
    }

    // Job 7: a return to the foreground (App.qingbaoRefresh) reloads the area list once; a brand
    // change reloads everything once; pull to refresh reloads the tab's data.
    @Test
    public void reloadsOnForegroundBrandChangeAndPull() throws Exception {
        View tab = openTab();
        // Counts after the first load are a baseline; the checks below compare against it, so how
        // many requests openTab sent does not matter.
        int markets = StarSortTest.count(backend, "stores/GetMarketList");
        int brands = StarSortTest.count(backend, "Intelligence/BrandBusiness");
        int top = StarSortTest.count(backend, "threekm/TopStrongKm");

        App.Companion.getApp().setQingbaoRefresh(true);
        // Pausing and resuming the activity acts as a return to the foreground; the flag must be
        // set first for the area list to reload.
        controller.pause().resume();
        Host.idle(600);
        assertFalse(App.Companion.getApp().getQingbaoRefresh());
        assertTrue(StarSortTest.count(backend, "stores/GetMarketList") > markets);
        assertEquals(brands, StarSortTest.count(backend, "Intelligence/BrandBusiness"));

        // The flag is cleared after use, and exactly one more request each for BrandBusiness and
        // TopStrongKm shows the reload ran once.
        SpUtilKt.putFocusBranChange(true);
        reshowTab();
        assertFalse(SpUtilKt.getFocusBranChange());
        assertEquals(brands + 1, StarSortTest.count(backend, "Intelligence/BrandBusiness"));
        assertEquals(top + 1, StarSortTest.count(backend, "threekm/TopStrongKm"));

        SwipeRefreshLayout swf = tab.findViewById(R.id.swf);
        // The refresh listener is read from SwipeRefreshLayout's private field mListener and
        // called directly in place of a pull gesture; a library without that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swf)).onRefresh();
        Host.idle(800);
        // One more of each request than after the brand change: the pull reloaded both.
        assertEquals(brands + 2, StarSortTest.count(backend, "Intelligence/BrandBusiness"));
        assertEquals(top + 2, StarSortTest.count(backend, "threekm/TopStrongKm"));
    }
}
