/*
 * Robolectric tests of the comment-mining screen and of the reply-rate comment list it leads to.
 * open() reaches CommentWajueActivity the way a user does, from the v6 view of AllUtilActivity,
 * and openReplyList() starts HuifulvCommentListActivity with the same extras a reply-rate row
 * sends. Assertions read adapter rows through row(), which forces a layout so view holders exist,
 * and read the latest request bodies through StarSortTest.lastBody. The tests tell row kinds apart
 * by adapter item type: 13 for the shop comparison rows, 14 for comment rows (they carry
 * tvContent), 16 for the detail title and 17 for reply-rate rows. Every filter click is checked
 * both in the request body it sends and in the row count that follows.
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.AllUtilActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentWajueActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.HuifulvCommentListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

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
import static org.robolectric.Shadows.shadowOf;

/** Comment mining (评论挖掘) and the comments behind a reply-rate row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class CommentMiningTest {
    private BackendStandIn backend;

    /**
     * Every test gets a fresh backend and a signed-in session before any screen is opened.
     */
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
     * An exact 1080 by 4000 measure and layout makes the RecyclerView bind view holders; without
     * it findViewHolderForAdapterPosition has nothing bound and returns null.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The view of adapter row pos of the list. */
    private static View row(RecyclerView rv, int pos) {
        // This throws NullPointerException if pos is not bound after layout, such as a row past
        // the 4000-pixel height.
        layout(rv);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The popup window most recently shown in the application, read from its Robolectric shadow;
     * pickers and reply hints open as popups.
     */
    private static PopupWindow lastPopup() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Item types in adapter data order, so indexOf(type) gives the adapter position of the first
     * row of that kind.
     */
    private static List<Integer> types(CommentWajueActivity a) {
        List<Integer> out = new ArrayList<>();
        for (CommentWajueActivity.AdapterBean b : a.getAdapter().getData()) out.add(b.getItemType());
        return out;
    }

    private static int countType(CommentWajueActivity a, int type) {
        int n = 0;
        for (int t : types(a)) if (t == type) n++;
        return n;
    }

    /**
     * Clicks v6 on the hub, launches the Intent that click started, then waits for the first loads
     * to finish.
     */
    private CommentWajueActivity open() throws Exception {
        AllUtilActivity hub = Host.launch(AllUtilActivity.class);
        Host.click(hub.findViewById(R.id.v6));
        CommentWajueActivity a = (CommentWajueActivity) Host.launch(Host.nextStarted());
        Host.idle(1500);
        return a;
    }

    /**
     * Row 0 holds the totals (37 comments, 29 good) and the second data entry holds the two-entry
     * source share. The trend request carries both default sources, and the three type-13 rows
     * start at position 3 with the first shop's name and count.
     */
    @Test
    public void miningShowsTrendSourceShareAndShopComparison() throws Exception {
        CommentWajueActivity a = open();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("共37条评论", text(row(rv, 0), R.id.tvTotalNum));
        assertEquals("29", text(row(rv, 0), R.id.tvGoodNum));
        assertEquals(2, a.getAdapter().getData().get(1).getSourceThan().size());
        String trend = StarSortTest.lastBody(backend, "content/CommentTrend");
        assertTrue(trend, trend.contains("\"source\":[\"dianping\",\"meituan\"]"));
        assertEquals(3, countType(a, 13));
        View first = row(rv, 3);
        assertEquals("样例餐厅(人民广场店)", text(first, R.id.tvShopName));
        assertEquals("总共15条", text(first, R.id.tvShopCount));
    }

    /**
     * The comment tab first asks for tag 0 and lists three type-14 rows; the first of them shows
     * its text and a reply hint. Tapping its first picture shows ivBigImage, and the good filter
     * in row 2 asks for tag 1, which leaves two rows.
     */
    @Test
    public void commentTabListsCommentsFiltersThemAndEnlargesAPicture() throws Exception {
        CommentWajueActivity a = open();
        Host.click(a.findViewById(R.id.tvCommentCount));
        // the header opens on 全部
        assertTrue(StarSortTest.lastBody(backend, "content/comment").contains("\"tag\":0"));
        assertEquals(3, countType(a, 14));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        int firstComment = types(a).indexOf(14);
        View c1 = row(rv, firstComment);
        assertEquals("菜很好吃，服务周到", text(c1, R.id.tvContent));
        // Only the first five characters are compared, because tvHuifu carries more text after the
        // replied hint.
        assertEquals("商家已回复", text(c1, R.id.tvHuifu).substring(0, 5));

        LinearLayout pics = c1.findViewById(R.id.llPicContent);
        pics.getChildAt(0).performClick();
        Host.idle(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivBigImage).getVisibility());
        Host.click(a.findViewById(R.id.ivBigImage));

        // In this list row 2 is the filter header holding tvGood and tvHave.
        row(rv, 2).findViewById(R.id.tvGood).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "content/comment").contains("\"tag\":1"));
        assertEquals(2, countType(a, 14));
    }

    /**
     * Each tap on tvHave flips the content flag, first to 0 and then to 1. The tag stays 1 and
     * tvGood stays selected, so the content toggle must not reset the good filter.
     */
    @Test
    public void hasContentToggleKeepsTheGoodFilter() throws Exception {
        CommentWajueActivity a = open();
        Host.click(a.findViewById(R.id.tvCommentCount));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        row(rv, 2).findViewById(R.id.tvGood).performClick();
        Host.idle(800);
        row(rv, 2).findViewById(R.id.tvHave).performClick();
        Host.idle(800);
        String body = StarSortTest.lastBody(backend, "content/comment");
        assertTrue(body, body.contains("\"tag\":1") && body.contains("\"content\":0"));
        row(rv, 2).findViewById(R.id.tvHave).performClick();
        Host.idle(800);
        body = StarSortTest.lastBody(backend, "content/comment");
        assertTrue(body, body.contains("\"tag\":1") && body.contains("\"content\":1"));
        assertTrue(row(rv, 2).findViewById(R.id.tvGood).isSelected());
        assertEquals(2, countType(a, 14));
    }

    /**
     * Picking the second market in the comment tab sends marketId 2 and leaves one comment.
     * Switching to the reply-rate tab must reuse that market, giving one type-17 row.
     */
    @Test
    public void commentAndReplyRateTabsFollowThePickedArea() throws Exception {
        CommentWajueActivity a = open();
        Host.click(a.findViewById(R.id.tvCommentCount));
        Host.click(a.findViewById(R.id.tvMarket));
        // The market popup's first RecyclerView is the market list, and its row 1 is the second
        // market.
        Host.click(row(StarSortTest.find(lastPopup().getContentView(), RecyclerView.class).get(0), 1));
        assertTrue(StarSortTest.lastBody(backend, "content/comment").contains("\"marketId\":2"));
        assertEquals(1, countType(a, 14));
        Host.click(a.findViewById(R.id.tvHuifulv));
        assertTrue(StarSortTest.lastBody(backend, "content/ReplyRate").contains("\"marketId\":2"));
        assertEquals(1, countType(a, 17));
    }

    /**
     * Before the toggle, each day row shows raw counts, e.g. "12-14 12 9 3". After jiaozuori in
     * row 2 is clicked, the same cells show the change on the day before, while the column header
     * still reads 评论总量.
     */
    @Test
    public void detailRowsGiveDailyCountsAndTheChangeOnTheDayBefore() throws Exception {
        CommentWajueActivity a = open();
        Host.click(a.findViewById(R.id.tvCommentDetail));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        int title = types(a).indexOf(16);
        assertEquals("日期", text(row(rv, title), R.id.tvTitle1));
        // day 0 has no day before it, so the rows start at the second day
        assertEquals(title + 3, a.getAdapter().getData().size());
        View day2 = row(rv, title + 1);
        assertEquals("12-14 12 9 3", text(day2, R.id.tvTitle1) + " " + text(day2, R.id.tvTitle2) + " "
                + text(day2, R.id.tvTitle3) + " " + text(day2, R.id.tvTitle4));

        assertEquals("数量 较昨日", text(row(rv, 2), R.id.seeNum) + " " + text(row(rv, 2), R.id.jiaozuori));
        Host.click(row(rv, 2).findViewById(R.id.jiaozuori));
        day2 = row(rv, title + 1);
        // (12-10)/10, (9-8)/8 and (3-2)/2, truncated
        assertEquals("+20% +12% +50%", text(day2, R.id.tvTitle2) + " " + text(day2, R.id.tvTitle3) + " " + text(day2, R.id.tvTitle4));
        assertEquals("评论总量", text(row(rv, title), R.id.tvTitle2));
    }

    /**
     * The reply-rate tab lists two type-17 rows; the first shows its shop and a 93% rate. Tapping
     * it starts HuifulvCommentListActivity with the shop's pid and name, the type "comment" and
     * the two selected sources.
     */
    @Test
    public void replyRateRowOpensItsCommentsWithTheFilters() throws Exception {
        CommentWajueActivity a = open();
        Host.click(a.findViewById(R.id.tvHuifulv));
        assertEquals(2, countType(a, 17));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        int firstRate = types(a).indexOf(17);
        View r = row(rv, firstRate);
        assertEquals("样例餐厅(人民广场店)", text(r, R.id.tvShopName));
        assertEquals("93%", text(r, R.id.tvZongliang));
        Host.click(r);
        Intent next = Host.nextStarted();
        assertEquals(HuifulvCommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1001", next.getStringExtra("pid"));
        assertEquals("样例餐厅(人民广场店)", next.getStringExtra("shop"));
        assertEquals("comment", next.getStringExtra("type"));
        assertEquals(2, next.getStringArrayListExtra("source").size());
    }

    /**
     * Each picker re-sends its requests. The shop-style popup switches to waimai with its two
     * delivery sources and a comparison total of 75, and the second market moves both the trend
     * and the city list to marketId 2. Left row 1 and right row 0 of the city popup pick shop
     * p1003 in city 330100, which leaves one comparison row. In the source popup, the first icon
     * is turned off before confirming, so one source remains.
     */
    @Test
    public void typeMarketCityAndSourcePickersRequery() throws Exception {
        CommentWajueActivity a = open();
        Host.click(a.findViewById(R.id.tvShopStyle));
        Host.click(lastPopup().getContentView().findViewById(R.id.tvSeeNum));
        assertTrue(StarSortTest.lastBody(backend, "content/CommentTrend").contains("\"type\":\"waimai\""));
        assertTrue(StarSortTest.lastBody(backend, "content/CommentTrend").contains("[\"eleme\",\"meituanwaimai\"]"));
        assertEquals(75, a.getAdapter().getData().get(0).getCompareComment().getTotalNum());
        assertTrue(text(a.getWindow().getDecorView(), R.id.tvShopStyle).startsWith("外卖"));

        Host.click(a.findViewById(R.id.tvMarket));
        RecyclerView markets = StarSortTest.find(lastPopup().getContentView(), RecyclerView.class).get(0);
        Host.click(row(markets, 1));
        assertTrue(StarSortTest.lastBody(backend, "content/CommentTrend").contains("\"marketId\":2"));
        assertTrue(StarSortTest.lastBody(backend, "stores/GetCityList").contains("\"marketId\":2"));

        Host.click(a.findViewById(R.id.tvShop));
        View cityPop = lastPopup().getContentView();
        Host.click(row((RecyclerView) cityPop.findViewById(R.id.leftRecycle), 1));
        Host.click(row((RecyclerView) cityPop.findViewById(R.id.rightRecycle), 0));
        assertTrue(StarSortTest.lastBody(backend, "content/CompareComment").contains("\"pid\":\"p1003\""));
        assertTrue(StarSortTest.lastBody(backend, "content/CompareComment").contains("\"city\":\"330100\""));
        assertEquals(1, countType(a, 13));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tvShop).startsWith("样例餐厅(西湖店)"));

        Host.click(a.findViewById(R.id.llFrom));
        View sourcePop = lastPopup().getContentView();
        LinearLayout icons = sourcePop.findViewById(R.id.llSourceContent);
        // Tapping an icon takes that source out of the selection; only tvConfirm sends the new
        // list.
        icons.getChildAt(0).performClick();
        Host.click(sourcePop.findViewById(R.id.tvConfirm));
        assertTrue(StarSortTest.lastBody(backend, "content/CommentTrend").contains("\"source\":[\"meituanwaimai\"]"));
    }

    /**
     * Starts the list through its Companion with a date range, an empty string, the pid, the shop
     * name, the two sources, -1 and "comment", then launches the Intent that start() issued.
     */
    private HuifulvCommentListActivity openReplyList() throws Exception {
        ArrayList<String> source = new ArrayList<>();
        source.add("dianping");
        source.add("meituan");
        // what a reply-rate row of CommentWajueActivity puts
        HuifulvCommentListActivity.Companion.start(org.robolectric.RuntimeEnvironment.getApplication(),
                "2026-12-08", "2026-12-15", "", "p1001", "样例餐厅(人民广场店)", source, -1, "comment");
        HuifulvCommentListActivity a = (HuifulvCommentListActivity) Host.launch(Host.nextStarted());
        Host.idle(1200);
        return a;
    }

    /**
     * The list opens with three comments and asks for reply "0". Selecting tvNoHave re-queries
     * with reply "1", and the header total drops from 3 to 1.
     */
    @Test
    public void replyRateCommentsAreListedAndFilteredByNotReplied() throws Exception {
        HuifulvCommentListActivity a = openReplyList();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        assertEquals("门店：样例餐厅(人民广场店)   总计3条", text(a.getWindow().getDecorView(), R.id.toNum));
        String body = StarSortTest.lastBody(backend, "content/comment");
        assertTrue(body, body.contains("\"pid\":\"p1001\"") && body.contains("\"reply\":\"0\""));

        Host.click(a.findViewById(R.id.tvNoHave));
        assertTrue(a.findViewById(R.id.tvNoHave).isSelected());
        assertTrue(StarSortTest.lastBody(backend, "content/comment").contains("\"reply\":\"1\""));
        assertEquals("门店：样例餐厅(人民广场店)   总计1条", text(a.getWindow().getDecorView(), R.id.toNum));
    }

    /**
     * Rows 0, 1 and 2 each carry a different reply state, and tapping tvHuifu shows a popup whose
     * text and background pair up index by index with the two arrays.
     */
    @Test
    public void replyPopupShowsRepliedNotRepliedAndTooOld() throws Exception {
        HuifulvCommentListActivity a = openReplyList();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        int[] backgrounds = {R.drawable.login_btn, R.drawable.red_btn, R.drawable.grey_btn};
        String[] texts = {"商家已于当天回复", "商家尚未回复", "已超过7天，无法回复"};
        for (int i = 0; i < 3; i++) {
            row(rv, i).findViewById(R.id.tvHuifu).performClick();
            View pop = lastPopup().getContentView();
            TextView tv = pop.findViewById(R.id.tvText);
            assertEquals(texts[i], tv.getText().toString());
            // getCreatedFromResId gives the drawable resource the background was loaded from, so
            // the colour is checked by resource rather than by pixels.
            assertEquals(backgrounds[i], shadowOf(tv.getBackground()).getCreatedFromResId());
        }
    }

    /**
     * The backend has no comments for pid p9999, so the list must show its empty view with the
     * 暂无数据 text.
     */
    @Test
    public void failedReplyShowsTheEmptyView() throws Exception {
        ArrayList<String> source = new ArrayList<>();
        source.add("dianping");
        HuifulvCommentListActivity.Companion.start(org.robolectric.RuntimeEnvironment.getApplication(),
                "2026-12-08", "2026-12-15", "", "p9999", "无评论门店", source, -1, "comment");
        HuifulvCommentListActivity a = (HuifulvCommentListActivity) Host.launch(Host.nextStarted());
        Host.idle(1200);
        View empty = a.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull(StarSortTest.withText(empty, "暂无数据"));
    }
}
