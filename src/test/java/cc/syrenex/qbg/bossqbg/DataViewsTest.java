/*
 * Robolectric tests of DataViewsActivity's four pages, run against a fresh backend with a
 * signed-in session in each test. Each test opens the activity on one tab through open(), finds
 * that page's fragment in the support FragmentManager, and reads list rows by binding them
 * directly with the list's adapter. Taps go through Host, and the activity each tap starts is read
 * back with Host.nextStarted. The request a page sent is checked with StarSortTest.lastBody, by
 * endpoint path. tearDown stops whichever backend the field holds at the end of the test.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewProblemFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewWeiboFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewsActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data views: DataViewsActivity and its comment, takeaway, weibo and problem pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class DataViewsTest {
    /**
     * Reassigned by the failed-reload test, so tearDown always stops the backend that test started
     * last.
     */
    private BackendStandIn backend;

    /**
     * Gives the failed-reload test a writable data directory whose response files it can delete;
     * JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before every test, so each test starts with its own backend and a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    /**
     * Stops only the backend the field holds; a test that replaces it must stop the old one
     * itself, as the failed-reload test does.
     */
    @After
    public void tearDown() {
        backend.stop();
    }

    /** Row pos of the list, bound by the list's own adapter (as the list shows it when scrolled there). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int pos) {
        // The holder is created for pos's view type and bound, but it is never attached to rv.
        // Each call therefore returns a new view, and clicks on it reach only the listeners that
        // binding set on it.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /** The rows the list holds (its data, without the load-more footer). */
    static int rows(RecyclerView rv) {
        // Counts the adapter's data list, so header and footer views are not counted. Throws
        // ClassCastException if the list's adapter is not a BaseQuickAdapter.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * Throws NullPointerException if id is not in root, and ClassCastException if that view is not
     * a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The comment page and the takeaway page are both DataViewFragment, told apart only by the
     * "type" argument. Skipping "waimai" makes a DataViewFragment lookup return the comment page.
     * Returns the first match, or null when none is found.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (f.getArguments() == null || !"waimai".equals(f.getArguments().getString("type")))) return type.cast(f);
        }
        return null;
    }

    static PopupWindow latestPopup() {
        // Robolectric records the last popup shown by the application. If a tap opened no popup,
        // this returns an earlier popup, or null.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the popup row showing the text. */
    static void tapInPopup(String text) {
        // find returns the matching TextView itself, so the click lands on that label, not on its
        // row container.
        View row = find(latestPopup().getContentView(), text);
        Host.click(row);
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals text
     * exactly; null if none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private FragmentActivity open(int pos, String problemName) throws Exception {
        // pos picks the tab the activity starts on; every test here passes an empty problemName.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataViewsActivity.class)
                .putExtra("pos", pos).putExtra("problemName", problemName);
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        // Idles before returning, so the assertions that follow run after the pages have had their
        // queued work run.
        Host.idle(1500);
        return activity;
    }

    @Test
    public void commentViewShowsTrendAndRowsAndOpensThePlatformComments() throws Exception {
        FragmentActivity activity = open(0, "");
        assertTrue(activity.findViewById(R.id.tv1).isSelected());
        // each tab carries its page's caption, in the order the pages are added
        View root = activity.getWindow().getDecorView();
        // Concatenating the four captions checks the text and the order of tv1 to tv4 in a single
        // assertion.
        assertEquals("评论外卖微博问题", text(root, R.id.tv1) + text(root, R.id.tv2) + text(root, R.id.tv3) + text(root, R.id.tv4));
        View page = fragment(activity, DataViewFragment.class).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        assertEquals(4, rows(rv));
        // Row 0 is the summary row, with the total and the 1 to 3 star count. Later rows hold a
        // label and a value per period.
        assertEquals("评论总量  120条", text(row(rv, 0), R.id.tv_zong_sd));
        assertEquals("1~3星评论  20条", text(row(rv, 0), R.id.tvBad));
        assertEquals("12.15", text(row(rv, 2), R.id.tvTitle1));
        assertEquals("15", text(row(rv, 2), R.id.tvTitle2));
        assertEquals("较昨日", text(page, R.id.tvBijiao));

        // a day row opens the platform comments of that day
        Host.click(row(rv, 3));
        Intent next = Host.nextStarted();
        assertEquals(OTwoOActivity.class.getName(), next.getComponent().getClassName());
        // A day row passes that same day as both the start and the end of the range.
        assertEquals("2026-12-14", next.getStringExtra("startTime"));
        assertEquals("2026-12-14", next.getStringExtra("endTime"));
        // No platform has been picked in this test, and the intent carries 0 for pingtai.
        assertEquals(0, next.getIntExtra("pingtai", -1));

        // the tabs switch the pages
        Host.click(activity.findViewById(R.id.tv4));
        // Tab tv4 maps to page index 3, because pager items are zero-based.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv4).isSelected());
    }

    @Test
    public void groupingPlatformAndRankingReQueryAndRatesToggle() throws Exception {
        FragmentActivity activity = open(0, "");
        View page = fragment(activity, DataViewFragment.class).getView();
        RecyclerView rv = page.findViewById(R.id.rv);

        // Switching the grouping re-queries the endpoint with a new tag. The rows then show the
        // new values, and the comparison label changes to the weekly one.
        Host.click(page.findViewById(R.id.tvSort));
        assertTrue(StarSortTest.lastBody(backend, "visualize/Comment").contains("\"tag\":\"7\""));
        assertEquals("70", text(row(rv, 2), R.id.tvTitle2));
        assertEquals("较上周", text(page, R.id.tvBijiao));
        // tvBijiao toggles between counts and rates. Once rates show, it offers "看数值" to switch
        // back.
        Host.click(page.findViewById(R.id.tvBijiao));
        assertEquals("40%", text(row(rv, 2), R.id.tvTitle2));
        assertEquals("看数值", text(page, R.id.tvBijiao));

        // Picking a platform from the popup sends its source in the next request, and shows the
        // pick with a "  ▼" suffix.
        Host.click(page.findViewById(R.id.tvAllShop));
        tapInPopup("美团");
        assertTrue(StarSortTest.lastBody(backend, "visualize/Comment").contains("\"source\":\"meituan\""));
        assertEquals("美团  ▼", text(page, R.id.tvAllShop));

        // the shop ranking, page 1 then page 2 on load-more
        Host.click(row(rv, 0).findViewById(R.id.tvNoSame));
        assertEquals("样例餐饮(人民广场店)", text(row(rv, 2), R.id.tvTitle1));
        assertEquals("60", text(row(rv, 2), R.id.tvTitle2));
        assertEquals(View.GONE, page.findViewById(R.id.tvBijiao).getVisibility());
        Host.click(row(rv, 3));
        Intent shop = Host.nextStarted();
        assertEquals(OTwoOActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("样例餐饮(徐家汇店)", shop.getStringExtra("shop"));
        // After the platform pick above, the intent carries 2 for pingtai, where the unfiltered
        // day row carried 0.
        assertEquals(2, shop.getIntExtra("pingtai", -1));
    }

    @Test
    public void takeawayAndWeiboPagesShowTheirOwnData() throws Exception {
        FragmentActivity activity = open(1, "");
        // The takeaway page cannot be found through fragment(), which skips it, so it is picked
        // here by its "waimai" type argument.
        DataViewFragment waimai = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataViewFragment && "waimai".equals(f.getArguments().getString("type"))) waimai = (DataViewFragment) f;
        }
        RecyclerView rv = waimai.getView().findViewById(R.id.rv);
        assertEquals("评论总量  60条", text(row(rv, 0), R.id.tv_zong_sd));
        assertEquals("所有外卖平台  ▼", text(waimai.getView(), R.id.tvAllShop));
        // A non-null body shows that the takeaway page queried its own endpoint, not the comment
        // endpoint.
        assertTrue(StarSortTest.lastBody(backend, "waimai/GetWaiMaiWebList") != null);

        View weibo = fragment(activity, DataViewWeiboFragment.class).getView();
        RecyclerView wrv = weibo.findViewById(R.id.rv);
        assertEquals("微博量  45条", text(row(wrv, 0), R.id.tv_zong_sd));
        assertEquals("5", text(row(wrv, 2), R.id.tvTitle4));
        // On the weibo page, the ranking replaces the trend rows and puts its own column captions
        // in row 1.
        Host.click(row(wrv, 0).findViewById(R.id.tvNoSame));
        assertEquals("签到微博", text(row(wrv, 1), R.id.tvTitle4));
        assertEquals("样例餐饮(人民广场店)", text(row(wrv, 2), R.id.tvTitle1));
        assertEquals("28", text(row(wrv, 2), R.id.tvTitle4));
    }

    @Test
    public void problemPagePickersReQueryAndRankingsOpenTheirScreens() throws Exception {
        FragmentActivity activity = open(3, "");
        View page = fragment(activity, DataViewProblemFragment.class).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        // Both pickers start on their first entries, and the summary row names them as
        // "first-second" with the count.
        assertEquals("综合&出品问题  ▼", text(page, R.id.tvAllShop));
        assertEquals("口味  ▼", text(page, R.id.tvStars));
        assertEquals("综合&出品问题-口味  18条", text(row(rv, 0), R.id.tv_zong_sd));
        assertEquals(4, rows(rv));

        // The second-level picker re-queries the trend with the new name; the row count stays at
        // 4.
        Host.click(page.findViewById(R.id.tvStars));
        tapInPopup("分量");
        assertTrue(StarSortTest.lastBody(backend, "visualize/PaoXiTrend").contains("\"problemNameSceond\":\"分量\""));
        assertEquals("综合&出品问题-分量  9条", text(row(rv, 0), R.id.tv_zong_sd));
        assertEquals(4, rows(rv));

        // A new first-level problem fetches its second-level list. The second picker then resets
        // to that list's first entry, and the trend follows it.
        Host.click(page.findViewById(R.id.tvAllShop));
        tapInPopup("环境问题");
        assertTrue(StarSortTest.lastBody(backend, "visualize/ProblemListSecond").contains("\"problemName\":\"环境问题\""));
        assertEquals("卫生  ▼", text(page, R.id.tvStars));
        assertEquals("环境问题-卫生  6条", text(row(rv, 0), R.id.tv_zong_sd));

        // tvMiddle switches to the item ranking. Tapping an item opens FumianpingjiaActivity with
        // the item's name as keyword and 2 for d.
        Host.click(row(rv, 0).findViewById(R.id.tvMiddle));
        assertEquals("口味", text(row(rv, 2), R.id.tvTitle1));
        assertEquals("18", text(row(rv, 2), R.id.tvTitle4));
        Host.click(row(rv, 2));
        Intent next = Host.nextStarted();
        assertEquals(FumianpingjiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("口味", next.getStringExtra("keyword"));
        assertEquals(2, next.getIntExtra("d", -1));
    }

    @Test
    public void commentRowsOfTheOldGroupingGoWhenTheReloadFails() throws Exception {
        // The default backend is stopped before a second one is started that serves files under
        // tmp, so one response file can be deleted partway through.
        backend.stop();
        File data = HomeTabTest.dataWith(tmp);
        backend = Host.backend(data);
        FragmentActivity activity = open(0, "");
        View page = fragment(activity, DataViewFragment.class).getView();
        RecyclerView rv = page.findViewById(R.id.rv);
        assertEquals(4, rows(rv));

        // With the response file gone, the grouping switch's reload fails. The list then empties
        // instead of keeping the rows of the old grouping.
        Files.delete(new File(data, "visualize/Comment.json").toPath());
        Host.click(page.findViewById(R.id.tvSort));
        assertEquals(0, rows(rv));
    }

    @Test
    public void weiboTrendReloadedAfterTheRankingShowsEachPeriodOnce() throws Exception {
        FragmentActivity activity = open(2, "");
        View weibo = fragment(activity, DataViewWeiboFragment.class).getView();
        RecyclerView rv = weibo.findViewById(R.id.rv);
        // The trend's row count, kept so it can be compared after a round trip through the
        // ranking.
        int trend = rows(rv);
        Host.click(row(rv, 0).findViewById(R.id.tvNoSame));
        assertEquals("签到微博", text(row(rv, 1), R.id.tvTitle4));

        // Returning to the trend must give the same number of rows. A count above it would mean
        // periods were appended twice.
        Host.click(weibo.findViewById(R.id.tvTime));
        assertEquals(trend, rows(rv));
        assertEquals("微博量  45条", text(row(rv, 0), R.id.tv_zong_sd));
    }
}
