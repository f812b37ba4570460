/*
 * Robolectric tests for the two older shop-list fragments. Each list is hosted in a bare activity,
 * or in OlderBrandScreensTest.BaseHost for the old list. The tests drive the sort headers, the
 * city and platform pickers and the date dialog, then check the rendered rows and the JSON body of
 * the last "stores/totallist" request. setUp starts a backend and signs in, and tearDown stops
 * whatever backend the field holds at the end of the test. A test that needs other replies stops
 * the default backend and assigns a new one to the same field.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.NewMendianFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.OlderCustomersTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older shop lists: NewMendianFragment and MendianFragment, hosted by nothing in the tree, hosted here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class OldShopListsTest {
    /**
     * The live backend for the current test. Tests that swap replies reassign it, so tearDown
     * stops the replacement rather than the already stopped default.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void tearDown() {
        // Stops the backend the field holds now, which is the swapped-in one when a test replaced
        // it.
        backend.stop();
    }

    /**
     * Builds a plain FragmentActivity through setup(), which runs create, start and resume. It
     * adds the fragment into the activity's content frame and idles 1200 ms, so the assertions
     * that follow see the list after its first load.
     */
    static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction before returning, so fragment.getView() below is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Host.idle(1200);
        return fragment.getView();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The left (shop name) list the panel table builds beside the content list. */
    private static ListView column(View v) {
        // The id check skips the content list itself. The first other ListView met in depth-first,
        // child-index order is returned.
        if (v instanceof ListView && v.getId() != R.id.id_lv_content) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = column(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        // Null when the subtree holds no second ListView. Callers dereference the result directly,
        // so the test then fails with a NullPointerException.
        return null;
    }

    /**
     * Binds the row afresh through the adapter with a null convertView. It reads whatever data the
     * adapter holds at call time, whether or not that row is laid out on screen.
     */
    private static String cell(View root, int row, int id) {
        ListView content = root.findViewById(R.id.id_lv_content);
        View item = content.getAdapter().getView(row, null, content);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Taps row pos of a picker list (the adapter's own row-click listener). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void pick(RecyclerView list, int pos) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The clicked view is passed as null, so this only works while the listener ignores its
        // view argument. The 800 ms idle lets the re-query that follows a pick complete.
        adapter.getOnItemClickListener().onItemClick(adapter, null, pos);
        Host.idle(800);
    }

    static PopupWindow latestPopup() {
        // Robolectric's application shadow remembers the most recently shown PopupWindow. The
        // result is null if none has been shown yet.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newShopListShowsShopsSortsFiltersAndOpensDetail() throws Exception {
        View root = host(NewMendianFragment.Companion.newInstance());
        assertEquals("(3家门店)  ▼", text(root, R.id.tvMendianNum));
        assertEquals("全部门店", text(root, R.id.tvAllMendian));
        ListView column = column(root);
        assertEquals(3, column.getAdapter().getCount());
        assertEquals("样例餐饮(人民广场店)", column.getAdapter().getItem(0));
        // Content row 0 is the row beside name-column row 0, so "92%" and "250" belong to the
        // first shop listed.
        assertEquals("92%", cell(root, 0, R.id.id_tv_01));
        assertEquals("250", cell(root, 0, R.id.id_tv_02));

        // the good-rate header: sorted list, then reversed
        Host.click(root.findViewById(R.id.tvGoodRate));
        assertEquals("样例餐饮(西湖店)", column.getAdapter().getItem(0));
        assertEquals("96%", cell(root, 0, R.id.id_tv_01));
        // The trailing arrow on the header marks descending order. After the second click the
        // first row is the shop that was last.
        assertTrue(text(root, R.id.tvGoodRate).endsWith("↓"));
        Host.click(root.findViewById(R.id.tvGoodRate));
        assertEquals("样例餐饮(徐家汇店)", column.getAdapter().getItem(0));

        // the city picker re-queries with the city
        Host.click(root.findViewById(R.id.rlShops));
        PopupWindow cities = latestPopup();
        RecyclerView list = cities.getContentView().findViewById(R.id.recyclerView);
        // Index 1 of the city list is the entry the next assertions identify as 上海. After the
        // re-query the header count drops from 3 shops to 2.
        pick(list, 1);
        // lastBody returns the most recent request body sent to that path. The check is a plain
        // substring match on the serialized key and value.
        assertTrue(StarSortTest.lastBody(backend, "stores/totallist").contains("\"city\":\"上海\""));
        assertEquals("上海", text(root, R.id.tvAllMendian));
        assertEquals("(2家门店)  ▼", text(root, R.id.tvMendianNum));

        // the platform picker re-queries with the takeaway type
        Host.click(root.findViewById(R.id.tvPingtai));
        PopupWindow types = latestPopup();
        // tvSeeNum in the platform popup is the choice that makes the re-query send
        // "type":"waimai". The first row's good rate then reads 88%.
        Host.click(types.getContentView().findViewById(R.id.tvSeeNum));
        assertTrue(StarSortTest.lastBody(backend, "stores/totallist").contains("\"type\":\"waimai\""));
        assertEquals("外卖平台  ▼", text(root, R.id.tvPingtai));
        assertEquals("88%", cell(root, 0, R.id.id_tv_01));

        // a shop row opens the shop detail page; the reply link opens the reply view
        column.performItemClick(null, 1, 1);
        Intent detail = Host.nextStarted();
        assertEquals(NewMendianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("样例餐饮(徐家汇店)", detail.getStringExtra("shopName"));
        Host.click(root.findViewById(R.id.tvSeeHuifu));
        Intent huifu = Host.nextStarted();
        assertEquals(CommentHuifuActivity.class.getName(), huifu.getComponent().getClassName());
        assertTrue(huifu.getBooleanExtra("isTwo", false));
        // The reply view gets today's date, in yyyy-MM-dd form, as its end date.
        assertEquals(DateTime.now().toString("yyyy-MM-dd"), huifu.getStringExtra("endTime"));
    }

    @Test
    public void oldShopListShowsShopsSortsFiltersAndOpensDetail() throws Exception {
        // BaseHost is used here because, per its own comment, a BaseFragment is injected only when
        // hosted by a BaseActivity.
        View root = OlderBrandScreensTest.hosted(OlderBrandScreensTest.BaseHost.class, MendianFragment.Companion.newInstance());
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // The first load asks for "day":"7", which the day header shows as the seven-day preset.
        assertTrue(StarSortTest.lastBody(backend, "stores/totallist").contains("\"day\":\"7\""));
        assertEquals("七天内  ▼", text(root, R.id.tvMDay));
        assertEquals("(3家门店)  ▼", text(root, R.id.tvMendianNum));
        assertEquals(3, size(rv));
        assertEquals("样例餐饮(人民广场店)", text(row(rv, 0), R.id.tvShopName));
        assertEquals("92%", text(row(rv, 0), R.id.tvZongliang));
        assertEquals("8", text(row(rv, 0), R.id.tvRate));

        // the bad-review header cycles: sorted, reversed, the reply's order; the good-rate header sorts by rate
        TextView bad = root.findViewById(R.id.tvChanping);
        Host.click(bad);
        assertEquals("差评量 ↓", bad.getText().toString());
        assertEquals("样例餐饮(徐家汇店)", text(row(rv, 0), R.id.tvShopName));
        Host.click(bad);
        assertEquals("样例餐饮(西湖店)", text(row(rv, 0), R.id.tvShopName));
        // On the third click the label loses its arrow and the first row is again the first shop
        // in the reply's own order.
        Host.click(bad);
        assertEquals("差评量", bad.getText().toString());
        assertEquals("样例餐饮(人民广场店)", text(row(rv, 0), R.id.tvShopName));
        // The good-rate header sorts by rate, so the 96% shop comes first.
        Host.click(root.findViewById(R.id.tvhaoping));
        assertEquals("96%", text(row(rv, 0), R.id.tvZongliang));

        // the city picker and the date range re-query
        Host.click(root.findViewById(R.id.rlShops));
        pick((RecyclerView) latestPopup().getContentView().findViewById(R.id.recyclerView), 1);
        assertTrue(StarSortTest.lastBody(backend, "stores/totallist").contains("\"city\":\"上海\""));
        assertEquals("上海", text(root, R.id.tvAllMendian));
        assertEquals(2, size(rv));
        // A two-year range is refused with a toast. The dialog is then reused with a range from 20
        // to 5 days ago, which is accepted.
        Host.click(root.findViewById(R.id.tvMDay));
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        dialog.setCheckDate(DateTime.now().minusYears(2), DateTime.now());
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        DateTime from = DateTime.now().minusDays(20), to = DateTime.now().minusDays(5);
        dialog.setCheckDate(from, to);
        Host.click(dialog.confirm);
        // A custom range sends the end date under "endDay" and the start date under "day", the
        // same key that held "7" for the preset. This substring also fixes the order endDay before
        // day.
        assertTrue(StarSortTest.lastBody(backend, "stores/totallist").contains("\"endDay\":\"" + to.toString("yyyy-MM-dd")
                + "\",\"day\":\"" + from.toString("yyyy-MM-dd") + "\""));
        // The header shows both dates in dotted form, joined by "~".
        assertEquals(from.toString("yyyy.MM.dd") + "~" + to.toString("yyyy.MM.dd") + "  ▼", text(root, R.id.tvMDay));

        // a shop row opens the shop detail page
        Host.click(row(rv, 1));
        Intent detail = Host.nextStarted();
        assertEquals(NewMendianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("样例餐饮(徐家汇店)", detail.getStringExtra("shopName"));
    }

    @Test
    public void aRangeOverOneYearIsRefusedWithTheCodesMessage() throws Exception {
        View root = host(NewMendianFragment.Companion.newInstance());
        // The count is taken after hosting, so the initial list load is already included in it.
        int before = backend.requests().size();
        root.findViewById(R.id.tvMDay).performClick();
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        dialog.setCheckDate(DateTime.now().minusYears(2), DateTime.now());
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        // A refused range leaves the dialog open and sends no request, so the request count is
        // unchanged.
        assertTrue(dialog.isShowing());
        assertEquals(before, backend.requests().size());
    }

    @Test
    public void newShopListStopsItsSpinnerWhenTheListFailsToLoad() throws Exception {
        View root = host(NewMendianFragment.Companion.newInstance());
        // The default backend is stopped and replaced by one built with a null entry for
        // "stores/totallist". The platform re-query below then gets that reply, and the field
        // reassignment lets tearDown stop the new backend.
        backend.stop();
        backend = Host.backend(SocialMediaTest.dataWith(new String[][]{{"stores/totallist", null}}));
        Host.click(root.findViewById(R.id.tvPingtai));
        Host.click(latestPopup().getContentView().findViewById(R.id.tvSeeNum));
        Host.idle(800);
        // After the failed load the refresh spinner must be off, and the shop-count header keeps
        // its earlier value of 3.
        assertTrue(!((android.support.v4.widget.SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("(3家门店)  ▼", text(root, R.id.tvMendianNum));
    }
}
