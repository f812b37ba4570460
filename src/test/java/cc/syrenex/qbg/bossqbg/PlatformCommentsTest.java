/*
 * Robolectric tests that start OTwoOActivity with the extras the data views pass and check its two
 * ViewPager pages. Page 1 is the comments list and page 0 is the statistics. The first test
 * follows taps through the star popup, a site toggle and the page switches, reading each
 * content/comment body back from the backend. The second feeds an empty trend straight into
 * ShujuTongjiFragment and draws its chart. setUp signs in after the backend starts, and tearDown
 * stops that backend.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ShujuTongjiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DataViewsTest.fragment;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.latestPopup;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.row;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.rows;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Dine-in platform comments with statistics: OTwoOActivity, started as the data views start it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class PlatformCommentsTest {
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

    @Test
    public void commentsAndStatisticsShowTheReplyAndFiltersReQuery() throws Exception {
        // Dates are passed dashed and come back dotted in tvTalkNum, for example 2026-12-09
        // becomes 2026.12.09; waimai false and pingtai 0 are passed as the data views pass them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTwoOActivity.class)
                .putExtra("startTime", "2026-12-09").putExtra("endTime", "2026-12-15")
                .putExtra("waimai", false).putExtra("pingtai", 0);
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The activity opens on page 1, the comments; tvTopRight moves to page 0 and tvSeeComment
        // back to 1.
        assertEquals(1, pager.getCurrentItem());

        View comments = fragment(activity, OTwoOCommentFragment.class).getView();
        assertEquals("2026.12.09~2026.12.15共产生25条评论", text(comments, R.id.tvTalkNum));
        RecyclerView rv = comments.findViewById(R.id.recyclerView);
        assertEquals(2, rows(rv));
        assertEquals("食客小王", text(row(rv, 0), R.id.tvName));
        LinearLayout sites = comments.findViewById(R.id.llFrom);
        assertEquals(3, sites.getChildCount());
        // The first comments request names all three sites, matching the three llFrom children.
        assertTrue(StarSortTest.lastBody(backend, "content/comment").contains("\"website\":[\"all\",\"dianping\",\"meituan\"]"));

        // the star filter
        Host.click(comments.findViewById(R.id.tvStars));
        Host.click(latestPopup().getContentView().findViewById(R.id.tvBadStar));
        // The bad-star choice sends star "-1", relabels tvStars and cuts the count from 25 to 2
        // comments.
        assertTrue(StarSortTest.lastBody(backend, "content/comment").contains("\"star\":\"-1\""));
        assertEquals("1~3星评论  ▼", text(comments, R.id.tvStars));
        assertEquals("2026.12.09~2026.12.15共产生2条评论", text(comments, R.id.tvTalkNum));
        assertEquals("阿明", text(row(rv, 1), R.id.tvName));

        // a site toggled off leaves the request
        Host.click(sites.getChildAt(0));
        // Only the absence of meituan from the next body is checked after toggling child 0.
        assertFalse(StarSortTest.lastBody(backend, "content/comment").contains("meituan"));

        // the statistics page
        Host.click(activity.findViewById(R.id.tvTopRight));
        assertEquals(0, pager.getCurrentItem());
        View stats = fragment(activity, ShujuTongjiFragment.class).getView();
        assertEquals("共30条评论", text(stats, R.id.tvTotalNum));
        assertEquals("大众点评", text(stats, R.id.tvDazhongdianping));
        // 15 of the 30 total comments is the 50.0% shown for 大众点评.
        assertEquals("50.0%", text(stats, R.id.tvDazhongdianpingRate));
        assertEquals("15条", text(stats, R.id.tvDazhongdianpingRateNum));
        LinearLayout compare = stats.findViewById(R.id.llPinglunLiang);
        assertEquals(2, compare.getChildCount());
        assertEquals("样例餐饮(徐家汇店)", text(compare.getChildAt(1), R.id.tvShopName));
        // With two rows in the comparison, tvSeeAll stays hidden.
        assertEquals(View.GONE, stats.findViewById(R.id.tvSeeAll).getVisibility());
        Host.click(stats.findViewById(R.id.tvSeeComment));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aTrendWithoutDaysLeavesTheChartDrawable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTwoOActivity.class)
                .putExtra("startTime", "2026-12-09").putExtra("endTime", "2026-12-15")
                .putExtra("waimai", false).putExtra("pingtai", 0);
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);
        ShujuTongjiFragment stats = fragment(activity, ShujuTongjiFragment.class);
        // commentTrendSuccess is called directly, without the backend, with empty numbers and days
        // and all counts zero.
        stats.commentTrendSuccess(new com.google.gson.Gson().fromJson(
                "{\"numbers\":[],\"days\":[],\"totalNum\":0,\"goodNum\":0,\"badNum\":0}", CommentTrend.class));
        assertEquals("共0条评论", text(stats.getView(), R.id.tvTotalNum));
        View chart = stats.getView().findViewById(R.id.barChart);
        // Measuring, laying out and drawing into a 1080×600 bitmap runs the chart's draw path with
        // no data; the test has no assertion after this and passes if none of it throws.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 600, android.graphics.Bitmap.Config.ARGB_8888)));
    }
}
