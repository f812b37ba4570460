/*
 * Robolectric tests of CommentHuifuActivity, whose ViewPager holds a CommentFragment page of
 * review comments and a HuifuRetaFragment page of per-shop reply rates, and of CommentActivity,
 * which hosts a CommentFragment on its own. The activity reads the startTime, endTime and isTwo
 * extras; isTwo true opens the rates page (item 1) first. Each filter on the comment page re-posts
 * content/ReplyComment, and the tests check that request body and then the label and row count.
 * Picking a date range re-queries both pages. Tapping a rate row switches the pager back to the
 * comment page, filtered to that shop.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.HuifuRetaFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.index.CommentActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.CommentFragment;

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
import static cc.syrenex.qbg.bossqbg.DataViewsTest.latestPopup;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.row;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.rows;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.text;
import static cc.syrenex.qbg.bossqbg.OldShopListsTest.pick;
import static cc.syrenex.qbg.bossqbg.StarSortTest.lastBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Review comments for replying and the reply rates: CommentHuifuActivity as the old shop list starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class CommentReplyTest {
    private BackendStandIn backend;

    /**
     * Every test gets a fresh backend and a signed-in session before launching an activity.
     */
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
     * With isTwo true the pager starts on the rates page, whose header shows the end of the range
     * at 24:00. Row 1 shows the second shop's 50% rate and its count of 12, and the comment page
     * beside it has loaded two rows as well.
     */
    @Test
    public void replyRatesAndCommentsShowTheirRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentHuifuActivity.class)
                .putExtra("isTwo", true).putExtra("startTime", "2026-12-09").putExtra("endTime", "2026-12-15");
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        View rates = fragment(activity, HuifuRetaFragment.class).getView();
        assertEquals("截至2026.12.15 24:00", text(rates, R.id.tvTalkNum));
        RecyclerView rv = rates.findViewById(R.id.recyclerView);
        assertEquals(2, rows(rv));
        assertEquals("样例餐饮(徐家汇店)", text(row(rv, 1), R.id.tvShopName));
        assertEquals("50%", text(row(rv, 1), R.id.tvZongliang));
        assertEquals("12", text(row(rv, 1), R.id.tvRate));

        // the reply-rate header re-queries sorted and marks that column
        Host.click(rates.findViewById(R.id.tvHuifuRate));
        // This reads the very last request of any kind, so the header click must be the latest
        // request sent, and it must ask for sort -1.
        String[] last = backend.requests().get(backend.requests().size() - 1);
        assertTrue(last[0].endsWith("content/ReplyRate"));
        assertTrue(last[1].contains("\"sort\":-1"));
        assertTrue(row(rv, 0).findViewById(R.id.tvZongliang).isSelected());

        View comments = fragment(activity, CommentFragment.class).getView();
        RecyclerView crv = comments.findViewById(R.id.recyclerView);
        assertEquals(2, rows(crv));
    }

    /**
     * The default query covers the start day, star 0, type o2o and the website list with "all"
     * first. Each filter below then changes one field of that body and the matching label.
     */
    @Test
    public void commentFiltersReQueryReplyComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentHuifuActivity.class)
                .putExtra("startTime", "2026-12-09").putExtra("endTime", "2026-12-15").putExtra("isTwo", false);
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);
        View page = fragment(activity, CommentFragment.class).getView();
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        String body = lastBody(backend, "content/ReplyComment");
        assertTrue(body, body.contains("\"day\":\"2026-12-09\"") && body.contains("\"star\":\"0\"") && body.contains("\"type\":\"o2o\"")
                && body.contains("\"website\":[\"all\",\"dianping\",\"meituan\"]"));
        assertEquals("2026.12.09~2026.12.15共产生25条评论", text(page, R.id.tvTalkNum));

        // star: 1~3 stars
        Host.click(page.findViewById(R.id.tvStars));
        // tvBadStar maps to star "-1", and the button label takes the 1~3 star text followed by
        // the arrow.
        Host.click(latestPopup().getContentView().findViewById(R.id.tvBadStar));
        assertTrue(lastBody(backend, "content/ReplyComment").contains("\"star\":\"-1\""));
        assertEquals("1~3星评论  ▼", text(page, R.id.tvStars));
        assertEquals(2, rows(rv));
        assertEquals("匆匆过客", text(row(rv, 0), R.id.tvName));
        // sort by views, with content only, a site toggled off
        Host.click(page.findViewById(R.id.tvSort));
        Host.click(latestPopup().getContentView().findViewById(R.id.tvSeeNum));
        assertEquals("浏览量排序  ▼", text(page, R.id.tvSort));
        Host.click(page.findViewById(R.id.tvHaveContent));
        assertTrue(page.findViewById(R.id.tvHaveContent).isSelected());
        // Tapping the first site icon under llFrom drops one site from the list; "all" stays at
        // its head.
        Host.click(((LinearLayout) page.findViewById(R.id.llFrom)).getChildAt(0));
        body = lastBody(backend, "content/ReplyComment");
        assertTrue(body, body.contains("\"sort\":1") && body.contains("\"haveConent\":1") && body.contains("\"website\":[\"all\",\"dianping\"]"));
        // shop: city 上海, its second shop
        Host.click(page.findViewById(R.id.tvAllShop));
        View shops = latestPopup().getContentView();
        // Row 1 on the left picks the second city and row 1 on the right picks its second shop,
        // whose name is sent as branch.
        pick((RecyclerView) shops.findViewById(R.id.leftRecycle), 1);
        pick((RecyclerView) shops.findViewById(R.id.rightRecycle), 1);
        assertTrue(lastBody(backend, "content/ReplyComment").contains("\"branch\":\"样例餐厅(徐家汇店)\""));
        assertEquals("样例餐厅(徐家汇店)  ▼", text(page, R.id.tvAllShop));
        // platform: delivery loads its own sites
        Host.click(page.findViewById(R.id.tvPingtai));
        // Switching to delivery replaces the type with waimai and loads that platform's own site
        // list. The total label then shows the 3 comments returned.
        Host.click(latestPopup().getContentView().findViewById(R.id.tvSeeNum));
        body = lastBody(backend, "content/ReplyComment");
        assertTrue(body, body.contains("\"type\":\"waimai\"") && body.contains("\"website\":[\"eleme\",\"meituanwaimai\"]"));
        assertEquals("外卖平台  ▼", text(page, R.id.tvPingtai));
        assertEquals(3, rows(rv));
        assertEquals("2026.12.09~2026.12.15共产生3条评论", text(page, R.id.tvTalkNum));

        // time: over a year is refused; a new range re-queries both pages
        Host.click(activity.findViewById(R.id.tvMDay));
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        // A range two years long is refused with a toast, so no query follows. A one-week range is
        // accepted, and its end day reaches both the comment and the rate requests.
        dialog.setCheckDate(DateTime.now().minusYears(2), DateTime.now());
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        dialog.setCheckDate(new DateTime(2026, 12, 1, 0, 0), new DateTime(2026, 12, 7, 0, 0));
        Host.click(dialog.confirm);
        assertTrue(lastBody(backend, "content/ReplyComment").contains("\"endDay\":\"2026-12-07\""));
        assertTrue(lastBody(backend, "content/ReplyRate").contains("2026-12-07"));
        // The date label drops the year and shows month.day for each end of the range.
        assertEquals("12.01~12.07  ▼", text(activity.getWindow().getDecorView(), R.id.tvMDay));

        // a reply-rate row shows that shop's comments
        Host.click(activity.findViewById(R.id.tvTopLeft));
        RecyclerView rates = fragment(activity, HuifuRetaFragment.class).getView().findViewById(R.id.recyclerView);
        Host.click(row(rates, 1));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(lastBody(backend, "content/ReplyComment").contains("\"branch\":\"样例餐饮(徐家汇店)\""));
    }

    @Test
    public void commentActivityHostsTheBadCommentsOfAShop() throws Exception {
        // the extras of CommentActivity.actionStartNoHuifu(context, shop): no dates, so the last seven days
        FragmentActivity activity = (FragmentActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("shop", "样例餐厅(人民广场店)"));
        Host.idle(1500);
        View page = fragment(activity, CommentFragment.class).getView();
        String body = lastBody(backend, "content/ReplyComment");
        assertTrue(body, body.contains("\"star\":\"-1\"") && body.contains("\"branch\":\"样例餐厅(人民广场店)\"")
                && body.contains("\"day\":\"" + DateTime.now().minusDays(6).toString("yyyy-MM-dd") + "\""));
        assertEquals("1~3星评论  ▼", text(page, R.id.tvStars));
        assertEquals("样例餐厅(人民广场店)  ▼", text(page, R.id.tvAllShop));
        assertEquals(2, rows((RecyclerView) page.findViewById(R.id.recyclerView)));
        Host.click(activity.findViewById(R.id.ivBack));
        assertTrue(activity.isFinishing());
    }
}
