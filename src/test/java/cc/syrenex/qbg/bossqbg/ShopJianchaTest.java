/*
 * Drives the shop inspection screen end to end under Robolectric, reached the way a user reaches
 * it. Each test gives Host.backend a data folder, marks the app signed in, launches MainActivity
 * and taps the home fragment's shop entry. It then launches the intent that tap started. The first
 * test checks row texts and checkbox states against the sample data, then ticks boxes and confirms
 * the change lands in the adapter's ShopJianchaRespon items and survives a rebind. The second
 * copies the sample data, empties the shop reply and expects the empty view. The backend field is
 * shared with @After so it can be stopped.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopJianchaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopJianchaRespon;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop inspection screen (门店监察, ShopJianchaActivity), opened from the home tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class ShopJianchaTest {
    /**
     * JUnit deletes this folder after each test, so the edited copy made by the empty-list test
     * never reaches another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Assigned inside open, so it stays null if a test fails before reaching Host.backend.
     */
    private BackendStandIn backend;

    @After
    public void stopBackend() {
        // The null check covers a test that failed before open assigned the backend.
        if (backend != null) backend.stop();
    }

    /** Signed in, the main screen started, the home tab's 门店监察 tapped; the screen it starts. */
    private Activity open(File data) throws Exception {
        backend = Host.backend(data);
        Host.signedIn();
        MainActivity main = Host.launch(MainActivity.class);
        Host.idle(500);
        // Drains every intent started while the home tab loaded, so the nextStarted call after the
        // click returns the intent from that tap and not an earlier one.
        while (Host.nextStarted() != null) {
            // activities the home tab asked for on its own
        }
        View home = main.getSupportFragmentManager().findFragmentByTag("indexFragment").getView();
        Host.click(home.findViewById(R.id.tvShopJiancha));
        // If the tap started nothing this is null and the next line throws, failing the test at
        // the tap.
        Intent started = Host.nextStarted();
        assertEquals(ShopJianchaActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started intents, so the next screen has to be launched here by
        // hand.
        Activity screen = Host.launch(started);
        // Gives the screen's list request and its binding time to finish before callers assert on
        // rows.
        Host.idle(800);
        return screen;
    }

    /** Lays the list out as a frame would, so its rows exist. */
    private static RecyclerView laidOut(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // A RecyclerView creates row views only after measure and layout; with exact 1080 by 1920
        // specs, getChildCount counts only the rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Job: the brand's shops with rates, bad reviews, address and their check flags, ticked per row.
    @Test
    public void listsShopsAndKeepsTheirCheckFlags() throws Exception {
        Activity screen = open(new File("stubs/backend-data"));

        assertEquals("门店监察", text(screen.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView list = laidOut(screen);
        // Three rows match the entries in the shop reply under stubs/backend-data.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("样例餐饮(中关村店)", text(first, R.id.tvShopName));
        assertEquals("92%", text(first, R.id.tvO2O));
        assertEquals("88%", text(first, R.id.tvWaimai));
        assertEquals("3", text(first, R.id.tvQuestCount));
        assertEquals("海淀区中关村大街1号", text(first, R.id.tvAddress));
        assertTrue(((CheckBox) first.findViewById(R.id.cb1)).isChecked());
        assertFalse(((CheckBox) first.findViewById(R.id.cb2)).isChecked());
        View second = list.getChildAt(1);
        assertTrue(((CheckBox) second.findViewById(R.id.cb3)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        // Each click toggles one box: the first row's cb1 starts ticked, so its click clears it,
        // while the second row's cb1 ends ticked.
        second.findViewById(R.id.cb1).performClick();
        first.findViewById(R.id.cb1).performClick();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ShopJianchaRespon, ?> adapter = (BaseQuickAdapter<ShopJianchaRespon, ?>) list.getAdapter();
        assertTrue(adapter.getData().get(1).getC1());
        assertFalse(adapter.getData().get(0).getC1());
        // Rebinding from the adapter data proves the ticks were stored in the items and not only
        // in the views; the cb3 check shows a cb1 click left the other flags alone.
        adapter.notifyDataSetChanged();
        list = laidOut(screen);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb1)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb1)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb3)).isChecked());
    }

    // An empty list shows the empty view.
    @Test
    public void emptyListShowsTheEmptyView() throws Exception {
        Path from = new File("stubs/backend-data").toPath();
        Path to = tmp.newFolder("data").toPath();
        // Files.walk yields a folder before its contents, so createDirectories runs before any
        // copy into that folder.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Resolving the relative part as a string keeps the result on the target's file
                // system.
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q);
            }
        }
        // Only this reply changes, to code 200 with an empty data array; the other replies stay as
        // sampled so sign-in and the home tab still load.
        Files.write(to.resolve("stores/ShopJiancha.json"), "{\"code\":200,\"message\":\"ok\",\"data\":[]}".getBytes("UTF-8"));
        Activity screen = open(to.toFile());

        View empty = screen.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", text(empty, R.id.tv));
        // No children after layout confirms no row was bound.
        assertEquals(0, laidOut(screen).getChildCount());
    }
}
