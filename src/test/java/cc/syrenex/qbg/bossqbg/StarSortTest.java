/*
 * Tests the star-rating screen by opening it from the hub, reading the dine-in and delivery table
 * fragments through their adapters, tapping rows, headers and pickers, and checking what the
 * screen shows and which bodies reached the backend. Each test gets a backend in start and
 * releases it in stop. The static helpers scan the recorded requests in arrival order, walk view
 * trees for typed views, and force a RecyclerView layout so its row holders exist before a click.
 * The score-page tests launch ScoreActivity directly with the extras the table page would put.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.AllUtilActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.StarSortActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.StartSortFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.StartSortWaimaiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.views.ScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Platform star ratings (平台星级): the dine-in and delivery tables, their pickers and sort headers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class StarSortTest {
    /**
     * Backend for the running test; the helpers read its recorded requests, so every assertion on
     * a request body depends on this instance.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // The backend is obtained before signing in, and stop releases it after every test, so no
        // test reads another test's requests.
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The last request body sent to the path. */
    static String lastBody(BackendStandIn backend, String path) {
        // Starts as null, so a path that was never requested yields null and the caller's
        // contains() fails with a NullPointerException.
        String body = null;
        for (String[] r : backend.requests()) {
            // Later matches overwrite earlier ones, so the newest wins: for TuanPanle(A),
            // WaimaiStar(B), TuanPanle(C) the result is C. Recorded paths keep any "?query", so
            // endsWith only matches requests without a query string.
            if (r[0].endsWith(path)) body = r[1];
        }
        return body;
    }

    /**
     * Counts matching requests, with the same suffix rule as lastBody; the header test uses it to
     * prove that four taps sent exactly four queries.
     */
    static int count(BackendStandIn backend, String path) {
        int n = 0;
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path)) n++;
        }
        return n;
    }

    /** Taps row pos of the list in the popup window shown last. */
    static void pickInPopup(int pos) {
        // Robolectric keeps the most recently shown popup, so this must run right after the tap
        // that opened it; the first RecyclerView found in tree order is taken.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = find(pop.getContentView(), RecyclerView.class).get(0);
        // An unlaid-out RecyclerView has bound no rows, so findViewHolderForAdapterPosition would
        // return null; measuring and laying it out at 1080x1920 binds the visible rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        Host.click(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /**
     * Depth-first and pre-order: the root comes before its children, and children come in index
     * order, so get(0) is the outermost match.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    /**
     * Returns the first TextView in find() order whose text starts with the prefix, or null when
     * there is none.
     */
    static TextView withText(View root, String prefix) {
        for (TextView tv : find(root, TextView.class)) {
            if (tv.getText().toString().startsWith(prefix)) return tv;
        }
        return null;
    }

    /** The texts of the score cells of content row pos. */
    private static String row(ListView content, int pos, int... ids) {
        // Passing a null convertView makes the adapter build a fresh row for pos, independent of
        // what the ListView has on screen.
        View v = content.getAdapter().getView(pos, null, content);
        StringBuilder sb = new StringBuilder();
        // Each cell is followed by one space and the final trim removes the last one, so five
        // cells read like "a b c d e".
        for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText()).append(' ');
        return sb.toString().trim();
    }

    /**
     * The five dine-in score cell ids in left-to-right order; row() joins their texts in this
     * order.
     */
    private static final int[] TUAN = {R.id.id_tv_01, R.id.id_tv_02, R.id.id_tv_03, R.id.id_tv_04, R.id.id_tv_05};

    /**
     * Clicks v5 on the hub, launches whatever intent that click started, then idles 1200 ms so
     * both tables have their replies before a test reads them.
     */
    private StarSortActivity open() throws Exception {
        AllUtilActivity hub = Host.launch(AllUtilActivity.class);
        Host.click(hub.findViewById(R.id.v5));
        StarSortActivity a = (StarSortActivity) Host.launch(Host.nextStarted());
        Host.idle(1200);
        return a;
    }

    @Test
    public void dineInTableShowsScoresAndOpensShopDetailAndScores() throws Exception {
        StarSortActivity a = open();
        StartSortFragment f1 = a.getFragment().getF1();
        ListView content = f1.getView().findViewById(R.id.id_lv_content);
        // The content list has 4 rows. Row 1 contains a percentage cell and a "暂无评分" cell, and row
        // 2 contains "未上线", so the test checks cells that are not numbers as well as plain scores.
        assertEquals(4, content.getAdapter().getCount());
        assertEquals("4.6 4.5 4.7 4.6(12%) 暂无评分", row(content, 1, TUAN));
        assertEquals("4.3 4.2 4.4 未上线 4.3", row(content, 2, TUAN));
        assertEquals("样例餐厅(西湖店)", String.valueOf(f1.getAdapter().getColumnListView().getAdapter().getItem(3)));
        assertEquals("查看大众点评、服务、环境分数 >", ((TextView) f1.getView().findViewById(R.id.topHeader)).getText().toString());

        ListView column = f1.getAdapter().getColumnListView();
        // Clicking position 2 of the column list must start the shop detail page with that row's
        // shop name and pid p1002.
        column.performItemClick(null, 2, 2);
        Intent detail = Host.nextStarted();
        assertEquals(NewMendianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("样例餐厅(徐家汇店)", detail.getStringExtra("shopName"));
        assertEquals("p1002", detail.getStringExtra("pid"));

        Host.click(f1.getView().findViewById(R.id.tvSee));
        Intent score = Host.nextStarted();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        // getIntExtra falls back to 0, so reading -1 proves the screen put marketId itself.
        assertEquals(-1, score.getIntExtra("marketId", 0));
        assertNotNull(score.getStringExtra("mouth"));
    }

    @Test
    public void deliveryTableShowsItsStarsAndOpensShopDetail() throws Exception {
        StarSortActivity a = open();
        // The tvTopRight tap comes before f2's views are read, and the header is then expected to
        // show the delivery cut-off text.
        Host.click(a.findViewById(R.id.tvTopRight));
        StartSortWaimaiFragment f2 = a.getFragment().getF2();
        assertEquals("统计截止2026-11-30", ((TextView) f2.getView().findViewById(R.id.topHeader)).getText().toString());
        ListView content = f2.getView().findViewById(R.id.id_lv_content);
        assertEquals(4, content.getAdapter().getCount());
        View r1 = content.getAdapter().getView(1, null, content);
        // The delivery row is checked loosely: at least four text views, one of them starting with
        // "4.8".
        assertTrue(find(r1, TextView.class).size() >= 4);
        assertNotNull(withText(r1, "4.8"));
        // Position 3 of the delivery column list maps to pid p1003, which is a different shop from
        // the dine-in row at the same position.
        f2.getAdapter().getColumnListView().performItemClick(null, 3, 3);
        Intent detail = Host.nextStarted();
        assertEquals("样例餐厅(西湖店)", detail.getStringExtra("shopName"));
        assertEquals("p1003", detail.getStringExtra("pid"));
    }

    @Test
    public void marketMonthAndCityPickersRequeryBothTables() throws Exception {
        StarSortActivity a = open();
        StartSortFragment f1 = a.getFragment().getF1();
        ListView content = f1.getView().findViewById(R.id.id_lv_content);

        // The market pick at index 1 must re-query both reports with marketId 2; the dine-in table
        // then drops to 3 rows with a different first shop.
        Host.click(a.findViewById(R.id.tvTitleLeft));
        pickInPopup(1);
        assertTrue(((TextView) a.findViewById(R.id.tvTitleLeft)).getText().toString().startsWith("华东区"));
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"marketId\":2"));
        assertTrue(lastBody(backend, "report/WaimaiStar").contains("\"marketId\":2"));
        assertEquals(3, content.getAdapter().getCount());
        assertEquals("样例餐厅(天河店)", String.valueOf(f1.getAdapter().getColumnListView().getAdapter().getItem(1)));

        Host.click(a.findViewById(R.id.tv_time));
        pickInPopup(1);
        assertTrue(((TextView) a.findViewById(R.id.tv_time)).getText().toString().startsWith("2026年10月"));
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"month\":\"2026-10-01\""));
        // The delivery report carries the month under the key "mouth" while the dine-in report
        // uses "month", so each report is checked with its own key.
        assertTrue(lastBody(backend, "report/WaimaiStar").contains("\"mouth\":\"2026-10-01\""));

        // The city picker belongs to the dine-in adapter's title view; index 2 sets the city, and
        // only the dine-in body is checked for it.
        Host.click(f1.getAdapter().tv_title);
        pickInPopup(2);
        assertTrue(f1.getAdapter().tv_title.getText().toString().startsWith("杭州"));
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"city\":\"杭州\""));
    }

    @Test
    public void guideOverlayShowsOnTheFirstVisitOnly() throws Exception {
        StarSortActivity first = open();
        View guide = first.findViewById(R.id.rlIndex);
        // The guide overlay shows on the first open, a tap hides it, and a second open within the
        // same test must keep it GONE.
        assertEquals(View.VISIBLE, guide.getVisibility());
        Host.click(guide);
        assertEquals(View.GONE, guide.getVisibility());
        StarSortActivity second = open();
        assertEquals(View.GONE, second.findViewById(R.id.rlIndex).getVisibility());
    }

    @Test
    public void headerTapsCycleDescendingAscendingAndOff() throws Exception {
        StarSortActivity a = open();
        StartSortFragment f1 = a.getFragment().getF1();
        int before = count(backend, "report/TuanPanle");
        TextView dianping = withText(f1.getView(), "大众点评");
        tapHeader(dianping);
        // The trailing comma keeps "\"sort\":1," from matching "\"sort\":10"; it also assumes sort
        // is not the last field in the body.
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"sort\":1,"));
        assertTrue(dianping.isSelected());
        tapHeader(dianping);
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"sort\":-1,"));
        tapHeader(dianping);
        // On the same header, the third tap sends 5 instead of returning to 1. A different header
        // then sends 6, so 1 and -1 are used by both directions of a header and each header has
        // its own "off" code.
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"sort\":5,"));
        tapHeader(withText(f1.getView(), "平均得分"));
        assertTrue(lastBody(backend, "report/TuanPanle").contains("\"sort\":6,"));
        assertEquals(before + 4, count(backend, "report/TuanPanle"));
    }

    /** Taps a header cell; the table asks again 200 ms later. */
    private static void tapHeader(View cell) {
        cell.performClick();
        // Advancing the main looper by 250 ms runs the request the header posted 200 ms ahead;
        // Host.idle then lets its reply arrive.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        Host.idle(800);
    }

    /**
     * The marketId passed in selects the served data: -1 yields three score rows and 9 yields
     * none.
     */
    private ScoreActivity openScores(int marketId) throws Exception {
        // the extras StartSortFragment's 查看分数 puts
        ScoreActivity a = (ScoreActivity) Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("mouth", "2026-11-01").putExtra("marketId", marketId));
        Host.idle(1200);
        return a;
    }

    private static String scoreRow(ScoreActivity a, int pos) {
        RecyclerView ry = a.findViewById(R.id.ry);
        // The layout is forced as in pickInPopup so the holder for pos exists.
        ry.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ry.layout(0, 0, 1080, 1920);
        View v = ry.findViewHolderForAdapterPosition(pos).itemView;
        // Produces the name followed by four cells, each preceded by a space; it is not trimmed,
        // so callers compare with startsWith.
        StringBuilder sb = new StringBuilder(((TextView) v.findViewById(R.id.tvName)).getText());
        for (int id : new int[]{R.id.id_tv_01, R.id.id_tv_02, R.id.id_tv_03, R.id.id_tv_04}) {
            sb.append(' ').append(((TextView) v.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void dianpingSubScoresListAndSortByTaste() throws Exception {
        ScoreActivity a = openScores(-1);
        assertEquals("统计截止2026-11-30", ((TextView) a.findViewById(R.id.tvTimeNoty)).getText().toString());
        assertEquals(3, a.getMDatas().size());
        assertTrue(lastBody(backend, "report/DianpingScore").contains("\"month\":\"2026-11-01\""));
        assertTrue(scoreRow(a, 0), scoreRow(a, 0).startsWith("样例餐厅(人民广场店) 4.5 8.7 8.6 8.4"));

        Host.click(a.findViewById(R.id.tvTime));
        // A tap on tvTime must send sort -2, mark the header selected and reorder the list so a
        // different shop comes first.
        assertTrue(lastBody(backend, "report/DianpingScore").contains("\"sort\":-2"));
        assertTrue(a.findViewById(R.id.tvTime).isSelected());
        assertTrue(scoreRow(a, 0).startsWith("样例餐厅(西湖店)"));
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void noScoresShowTheEmptyView() throws Exception {
        ScoreActivity a = openScores(9);
        // With no rows the empty view must become VISIBLE; in the sorted test above it stays GONE.
        assertEquals(0, a.getMDatas().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
    }
}
