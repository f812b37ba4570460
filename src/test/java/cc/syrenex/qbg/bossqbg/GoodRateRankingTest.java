/*
 * Robolectric tests open the good-rate and star ranking screen with the extras its callers pass.
 * They check the shop lists, sorting, city filters, the one-year date limit and navigation to the
 * shop page. setUp starts a backend and signs in, and tearDown stops whichever backend the field
 * holds, since one test swaps it. Fragment, row and popup helpers come from other test classes.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodCommentRateFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.StartSortParentFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.StartSortWaimaiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DataViewsTest.fragment;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.row;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.rows;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.text;
import static cc.syrenex.qbg.bossqbg.OldShopListsTest.latestPopup;
import static cc.syrenex.qbg.bossqbg.OldShopListsTest.pick;
import static cc.syrenex.qbg.bossqbg.StarSortTest.pickInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Good-rate and star ranking: GoodRateStarSortActivity as the statistics page starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class GoodRateRankingTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the screen with a start day, an end day and isTwo false, then idles until the first
     * rankings have loaded; the title shows that range in month.day form.
     */
    private FragmentActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodRateStarSortActivity.class)
                .putExtra("day", "2026-12-09").putExtra("endDay", "2026-12-15").putExtra("isTwo", false);
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);
        return activity;
    }

    @Test
    public void rankingShowsShopsSortsFiltersAndOpensTheShop() throws Exception {
        FragmentActivity activity = open();
        assertEquals("12.09~12.15", text(activity.getWindow().getDecorView(), R.id.tvTime));
        View page = fragment(activity, GoodCommentRateFragment.class).getView();
        ViewPager inner = page.findViewById(R.id.viewPager);
        View oto = inner.getChildAt(0);
        RecyclerView rv = oto.findViewById(R.id.recyclerView);
        // The first inner page lists three shops, and each row shows a shop name, a good rate and
        // a count.
        assertEquals(3, rows(rv));
        assertEquals("样例餐饮(人民广场店)", text(row(rv, 0), R.id.tvShopName));
        assertEquals("92%", text(row(rv, 0), R.id.tvZongliang));
        assertEquals("250", text(row(rv, 0), R.id.tvRate));
        assertEquals("全部O2O平台  ▼", text(oto, R.id.tvTime));

        // a row opens the shop detail page
        Host.click(row(rv, 1));
        Intent detail = Host.nextStarted();
        assertEquals(NewMendianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("样例餐饮(徐家汇店)", detail.getStringExtra("shopName"));

        // the good-rate header sorts by the good-rate list
        Host.click(oto.findViewById(R.id.tvGoodRateSort));
        assertEquals("样例餐饮(西湖店)", text(row((RecyclerView) oto.findViewById(R.id.recyclerView), 0), R.id.tvShopName));

        // the city picker re-queries with the city
        Host.click(oto.findViewById(R.id.tvShopName));
        pick((RecyclerView) latestPopup().getContentView().findViewById(R.id.recyclerView), 1);
        // Row 1 of the city popup adds that city to the ranking request, leaving two shops and
        // relabelling the header.
        assertTrue(StarSortTest.lastBody(backend, "report/TopShop").contains("\"city\":\"上海\""));
        assertEquals(2, rows((RecyclerView) oto.findViewById(R.id.recyclerView)));
        assertEquals("上海  ▼", text(oto, R.id.tvShopName));
    }

    @Test
    public void aFailedRankingStopsTheSpinner() throws Exception {
        // Starts from an unchanged copy of the data, so one file can be deleted after the first
        // load without touching the shared files.
        backend.stop();
        java.io.File data = SocialMediaTest.dataWith(new String[0][]);
        backend = Host.backend(data);
        FragmentActivity activity = open();
        ViewPager inner = fragment(activity, GoodCommentRateFragment.class).getView().findViewById(R.id.viewPager);
        SwipeRefreshLayout swf = inner.getChildAt(0).findViewById(R.id.swipeRefreshLayout);
        // the ranking is gone when the list is pulled to refresh
        java.nio.file.Files.delete(new java.io.File(data, "report/TopShop.json").toPath());
        // The refresh listener is a private field, so it is read by reflection and called
        // directly; getDeclaredField throws NoSuchFieldException if the field is absent.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swf)).onRefresh();
        Host.idle(1500);
        // The failed request must still end the refresh spinner.
        assertTrue(!swf.isRefreshing());
    }

    @Test
    public void aRangeOverOneYearIsRefused() throws Exception {
        FragmentActivity activity = open();
        activity.findViewById(R.id.tvTime).performClick();
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        // A two-year range is set directly on the dialog; confirming shows a toast and leaves the
        // dialog open.
        dialog.setCheckDate(DateTime.now().minusYears(2), DateTime.now());
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void starRankingOpensOnDeliveryReQueriesByCityAndOpensTheShop() throws Exception {
        // the extras of actionStart(context, isStarTwo = true), as the sentiment view's delivery stars start it
        FragmentActivity activity = (FragmentActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), GoodRateStarSortActivity.class)
                .putExtra("isStarTwo", true).putExtra("isStarSort", true));
        Host.idle(1500);
        // The isStarTwo extra puts both the outer pager and the star tables on item 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        StartSortParentFragment star = fragment(activity, StartSortParentFragment.class);
        ViewPager tables = star.getView().findViewById(R.id.viewPager);
        assertEquals(1, tables.getCurrentItem());
        StartSortWaimaiFragment f2 = star.getF2();
        ListView content = f2.getView().findViewById(R.id.id_lv_content);
        // The delivery list has four rows before the city filter; picking popup row 2 sends that
        // city and leaves two rows.
        assertEquals(4, content.getAdapter().getCount());
        assertEquals("统计截止2026-11-30", text(f2.getView(), R.id.topHeader));

        Host.click(f2.getAdapter().tv_title);
        pickInPopup(2);
        assertTrue(StarSortTest.lastBody(backend, "report/WaimaiStar").contains("\"city\":\"杭州\""));
        assertEquals(2, content.getAdapter().getCount());
        // Clicking position 1 of the fixed column opens that shop's detail page with its name.
        f2.getAdapter().getColumnListView().performItemClick(null, 1, 1);
        Intent detail = Host.nextStarted();
        assertEquals(NewMendianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("样例餐厅(西湖店)", detail.getStringExtra("shopName"));

        // tvTopLeft moves the tables back to item 0 and marks itself selected.
        Host.click(star.getView().findViewById(R.id.tvTopLeft));
        assertEquals(0, tables.getCurrentItem());
        assertTrue(star.getView().findViewById(R.id.tvTopLeft).isSelected());
    }
}
