/*
 * Robolectric tests that open the older MudiCommentActivity, DanpintijiActivity,
 * DanpintijiDetailActivity, OtoCommentTijiDetailActivity and FumianpingjiaActivity screens with
 * intent extras, wait with Host.idle, and then check three things: the rendered rows, the request
 * bodies the backend recorded, and the intents that clicks start. start() takes a backend from
 * Host and signs in before each test, and stop() stops that backend afterwards, so the bodies a
 * test reads through StarSortTest.lastBody are the ones its own steps sent. The row and text
 * helpers come from DishItemAnalysisTest. list() finds a page's RecyclerView on screens that hold
 * their lists inside fragments.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoTijiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTijiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity;

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;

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

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old single-dish mentions, negative reviews and purpose-of-visit comments, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class OldDishMentionsTest {
    /**
     * Sent as the branch extra, expected as the title prefix, and checked in every forwarded
     * intent; the backend's replies for this name set the counts asserted below.
     */
    private static final String SHOP = "样例餐厅(人民广场店)";
    /**
     * Assigned in start() and stopped in stop(); requests() and lastBody read what it recorded
     * during the current test.
     */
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

    @Test
    public void purposeCommentsRankReasonsAndOpenTheirNegativeReviews() throws Exception {
        // the old shop detail opens it with the shop as "branch"
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MudiCommentActivity.class)
                .putExtra("branch", SHOP));
        // The idle gives the Purpose reply time to arrive and bind before anything on screen is
        // read.
        Host.idle(1000);
        assertTrue(text(a, R.id.tvTitle).startsWith(SHOP + "目的评论"));
        assertEquals("7天内统计", text(a, R.id.tvTimeTitle));
        // The default period is sent as day "7", which matches the 7天内统计 heading checked just
        // above.
        assertTrue(StarSortTest.lastBody(backend, "analysis/Purpose").contains("\"day\":\"7\""));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        // getData() counts only the reasons in the reply, not rows the adapter may add around
        // them.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        View first = row(rv, 0);
        assertEquals("朋友聚餐", text(first, R.id.tvName));
        assertEquals("40", text(first, R.id.tvCount));
        // Only the first reason shows tvNameNumNew; the second row's check accepts either
        // INVISIBLE or GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvNameNumNew).getVisibility());
        View second = row(rv, 1);
        assertEquals("家庭聚会", text(second, R.id.tvName));
        // The bar-width check that follows uses integer division, so a first width of 400 px
        // expects 100 px for the second.
        assertTrue(second.findViewById(R.id.tvNameNumNew).getVisibility() != View.VISIBLE);
        // the bar is a quarter of the first one's
        assertEquals(first.findViewById(R.id.tvRan).getLayoutParams().width / 4,
                second.findViewById(R.id.tvRan).getLayoutParams().width);

        // The click forwards the reason as keyword, with the screen's branch, day "7", mudi true
        // and d 2; the negative-review test below launches FumianpingjiaActivity with these same
        // extras.
        Host.click(first);
        Intent next = Host.nextStarted();
        assertEquals(FumianpingjiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("朋友聚餐", next.getStringExtra("keyword"));
        assertEquals(SHOP, next.getStringExtra("branch"));
        assertEquals("7", next.getStringExtra("day"));
        assertTrue(next.getBooleanExtra("mudi", false));
        assertEquals(2, next.getIntExtra("d", 0));
    }

    /**
     * Returns the recyclerView of the first support fragment that is an instance of type. On
     * screens that keep one fragment per page, this picks the list by page class instead of by
     * view id alone.
     */
    static RecyclerView list(Activity host, Class<?> type) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        }
        // Failing here with the page's simple name stops the caller's cast and row lookups from
        // running on a page that is not there.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void dishMentionsListO2OAndWeiboDishesAndOpenTheirDetails() throws Exception {
        // the old shop detail's 单品提及 entry: the shop as "branch"
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DanpintijiActivity.class)
                .putExtra("branch", SHOP));
        Host.idle(1000);
        // startsWith allows any text after the branch plus 单品提及 in the title.
        assertTrue(text(a, R.id.tvTitle).startsWith(SHOP + "单品提及"));
        // tvTopLeft selected means the O2O page is the one shown at launch.
        assertTrue(a.findViewById(R.id.tvTopLeft).isSelected());
        // O2O page: a header row, then the dishes with their good/bad shares
        RecyclerView oto = list(a, OtoTijiFragment.class);
        // Index 0 is a header row, so the first dish sits at 1; its 30 good and 10 bad of 40
        // comments give 75% and 25%.
        View dish = row(oto, 1);
        assertEquals("红烧肉", text(dish, R.id.tvName));
        assertEquals("(40条评论)", text(dish, R.id.tvNameNum));
        assertEquals("30条(75%)", text(dish, R.id.tvGoodNum));
        assertEquals("10条(25%)", text(dish, R.id.tvBadNum));
        // The second dish's good share is checked as a whole percent, 33%.
        assertEquals("1条(33%)", text(row(oto, 2), R.id.tvGoodNum));
        Host.click(row(oto, 1));
        Intent next = Host.nextStarted();
        assertEquals(OtoCommentTijiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("红烧肉", next.getStringExtra("keyword"));
        assertEquals(SHOP, next.getStringExtra("branch"));
        // The detail needs branch, keyword and day together to ask for one dish; day "7" is the
        // list's default period passed through.
        assertEquals("7", next.getStringExtra("day"));
        // the O2O detail: shop shares and the first of its three comment pages
        Activity detail = Host.launch(next);
        Host.idle(1000);
        assertEquals("红烧肉", text(detail, R.id.tvTitle));
        // tvShops joins the branch and the period label with a slash.
        assertEquals(SHOP + "/7天内", text(detail, R.id.tvShops));
        // The request names the dish under keyWord, with a capital W, unlike the keyword extra.
        assertTrue(StarSortTest.lastBody(backend, "Analysis/Detail").contains("\"keyWord\":\"红烧肉\""));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycleView);
        View top = row(comments, 0);
        android.view.ViewGroup shares = (android.view.ViewGroup) top.findViewById(R.id.llContent);
        // Row 0 of the comment list is the share block with three children; the 75% share is the
        // child at index 1.
        assertEquals(3, shares.getChildCount());
        assertEquals("75%", text(shares.getChildAt(1), R.id.tvNameNum));
        // Comments follow the share row, so the first comment is at index 1.
        assertEquals("食客小庚", text(row(comments, 1), R.id.tvName));
        assertEquals("食客小辛", text(row(comments, 2), R.id.tvName));
        // its 好评 and 差评 pages ask by attitude and list their own comments under their own shares
        java.util.List<View> pages = ((OtoCommentTijiDetailActivity.ThisAdapter)
                ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).getAdapter()).getViews();
        // Pages come from ThisAdapter by index; tvTopMiddle selects page 1 and tvTopRight page 2,
        // and each page is read from its own view rather than from the activity.
        Host.click(detail.findViewById(R.id.tvTopMiddle));
        assertTrue(detail.findViewById(R.id.tvTopMiddle).isSelected());
        RecyclerView good = (RecyclerView) pages.get(1).findViewById(R.id.recycleView);
        // The 好评 page repeats the layout: a three-child share row at 0, then its own comments from
        // index 1.
        assertEquals(3, ((android.view.ViewGroup) row(good, 0).findViewById(R.id.llContent)).getChildCount());
        assertEquals("食客小壬", text(row(good, 1), R.id.tvName));
        assertEquals("食客小癸", text(row(good, 2), R.id.tvName));
        Host.click(detail.findViewById(R.id.tvTopRight));
        assertTrue(detail.findViewById(R.id.tvTopRight).isSelected());
        RecyclerView bad = (RecyclerView) pages.get(2).findViewById(R.id.recycleView);
        // On the 差评 page, index 0 is again the share row, so its comments start at 1.
        assertEquals("食客阿甲", text(row(bad, 1), R.id.tvName));
        assertEquals("食客阿乙", text(row(bad, 2), R.id.tvName));

        // Weibo page
        Host.click(a.findViewById(R.id.tvTopRight));
        // The short idle lets the switch to the Weibo page settle before its fragment's list is
        // looked up.
        Host.idle(300);
        assertTrue(a.findViewById(R.id.tvTopRight).isSelected());
        // The Weibo page has no header row: its first dish is at index 0, with 12 in tvNameNum.
        RecyclerView weibo = list(a, WeiboTijiFragment.class);
        assertEquals("红烧肉", text(row(weibo, 0), R.id.tvName));
        assertEquals("12", text(row(weibo, 0), R.id.tvNameNum));
        assertEquals("糖醋排骨", text(row(weibo, 1), R.id.tvName));
        // Weibo dishes open DanpintijiDetailActivity, not the O2O detail, and carry type 3 and
        // weibotiji true.
        Host.click(row(weibo, 1));
        next = Host.nextStarted();
        assertEquals(DanpintijiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("糖醋排骨", next.getStringExtra("keyword"));
        assertEquals(3, next.getIntExtra("type", 0));
        assertTrue(next.getBooleanExtra("weibotiji", false));
        // the Weibo detail lists the posts that mention the dish
        Activity weiboDetail = Host.launch(next);
        Host.idle(1000);
        assertEquals("糖醋排骨", text(weiboDetail, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "analysis/WeiBoTiDetail").contains("糖醋排骨"));
        RecyclerView posts = (RecyclerView) weiboDetail.findViewById(R.id.recycleView);
        // Posts start after the adapter's header rows, so their index is offset by
        // getHeaderLayoutCount instead of a fixed number.
        int headers = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) posts.getAdapter()).getHeaderLayoutCount();
        assertEquals("吃货阿明", text(row(posts, headers), R.id.tvName));
        assertEquals("美食小周", text(row(posts, headers + 1), R.id.tvName));
    }

    @Test
    public void weiboDetailAsksItsLastPageAndAppendsIt() throws Exception {
        // 鱼香肉丝 has two pages of posts
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DanpintijiDetailActivity.class)
                .putExtra("branch", SHOP).putExtra("keyword", "鱼香肉丝").putExtra("day", "7"));
        // The longer idle gives the first page time to load before the list is read; the first
        // page holds one post at the first index after the headers.
        Host.idle(1500);
        RecyclerView posts = (RecyclerView) a.findViewById(R.id.recycleView);
        int headers = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) posts.getAdapter()).getHeaderLayoutCount();
        assertEquals("第一页阿林", text(row(posts, headers), R.id.tvName));
        // scrolled to the end, the list asks its last page
        row(posts, headers + 1);
        // Binding the position just past that one post reaches the end of the list, which asks for
        // the next page; the wait lets the reply be appended so the second page's post fills that
        // same position.
        Host.idle(800);
        assertEquals("第二页阿华", text(row(posts, headers + 1), R.id.tvName));
    }

    @Test
    public void weiboDetailPullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DanpintijiDetailActivity.class)
                .putExtra("branch", SHOP).putExtra("keyword", "鱼香肉丝").putExtra("day", "7"));
        Host.idle(1500);
        RecyclerView posts = (RecyclerView) a.findViewById(R.id.recycleView);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) posts.getAdapter();
        // As in the previous test, binding past the first post loads page two, leaving two posts
        // in the adapter data.
        row(posts, adapter.getHeaderLayoutCount() + 1);
        Host.idle(800);
        assertEquals(2, adapter.getData().size());

        android.support.v4.widget.SwipeRefreshLayout srl = a.findViewById(R.id.srl);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the same callback a pull would, without simulating
        // a drag.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        Host.idle(1000);
        // The refresh asks for pageNo 1 again and the reply replaces the data, so the list shrinks
        // from two posts back to one, headed by the first page's post.
        assertTrue(StarSortTest.lastBody(backend, "analysis/WeiBoTiDetail").contains("\"pageNo\":1"));
        assertEquals(1, adapter.getData().size());
        assertEquals("第一页阿林", text(row(posts, adapter.getHeaderLayoutCount()), R.id.tvName));
    }

    @Test
    public void negativeReviewsOfAKeywordShowTrendShopShareAndComments() throws Exception {
        // as the purpose-of-visit list opens it
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FumianpingjiaActivity.class)
                .putExtra("branch", SHOP).putExtra("keyword", "朋友聚餐").putExtra("day", "7").putExtra("endDay", "")
                .putExtra("type", 0).putExtra("singleTitle", true).putExtra("mudi", true).putExtra("d", 2));
        Host.idle(1000);
        assertEquals("朋友聚餐", text(a, R.id.tvTitle));
        // tvShops pairs the branch with the 7-day label, as on the O2O detail.
        assertEquals(SHOP + "/7天内", text(a, R.id.tvShops));
        // the trend asks for the purpose kind, whatever "d" says
        assertTrue(StarSortTest.lastBody(backend, "analysis/ItemQueTrend").contains("purpose"));
        // The list request carries the keyword, and the comment rows come from its reply.
        assertTrue(StarSortTest.lastBody(backend, "Analysis/QuestionList").contains("朋友聚餐"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleView);
        View top = row(rv, 0);
        // shop comparison: the 7-day total, then each shop's share
        android.view.ViewGroup shares = (android.view.ViewGroup) top.findViewById(R.id.llContent);
        // Three children: a 7天内评论量 total of 20 at index 0, then two shops whose 75% and 25% shares
        // add up to 100%.
        assertEquals(3, shares.getChildCount());
        assertEquals("7天内评论量", text(shares.getChildAt(0), R.id.tvName));
        assertEquals("20", text(shares.getChildAt(0), R.id.tvRanNum));
        assertEquals("75%", text(shares.getChildAt(1), R.id.tvNameNum));
        assertEquals("25%", text(shares.getChildAt(2), R.id.tvNameNum));
        // After tvNoSame the share block stays visible and the line chart is gone, so this tab
        // shows shares, not the trend.
        Host.click(top.findViewById(R.id.tvNoSame));
        assertEquals(View.VISIBLE, shares.getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.lineChart).getVisibility());
        assertEquals("食客小乙", text(row(rv, 1), R.id.tvName));
        assertEquals("食客小丙", text(row(rv, 2), R.id.tvName));
        Host.click(row(rv, 1));
        Intent next = Host.nextStarted();
        assertEquals(CommenDetailActivity.class.getName(), next.getComponent().getClassName());
        // Comments opened here pass the noHuifu color resource id; the Weibo variant below passes
        // mainGreen.
        assertEquals(R.color.noHuifu, next.getIntExtra("color", 0));

        // the Weibo variant (type 3, weibotiji): Weibo posts with their short text, the Weibo trend, in green
        Activity w = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FumianpingjiaActivity.class)
                .putExtra("branch", SHOP).putExtra("keyword", "红烧肉").putExtra("day", "7").putExtra("type", 3)
                .putExtra("weibotiji", true));
        Host.idle(1000);
        assertEquals("红烧肉", text(w, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "analysis/WeiBoTiDetail").contains("\"keyWord\":\"红烧肉\""));
        assertTrue(StarSortTest.lastBody(backend, "analysis/ItemTrend").contains("\"type\":\"3\""));
        RecyclerView posts = (RecyclerView) w.findViewById(R.id.recycleView);
        // Row 0 of the Weibo variant holds the trend chart with four entries from the ItemTrend
        // reply; posts start at index 1 and show their text in tvContent.
        assertEquals(4, ((com.github.mikephil.charting.charts.LineChart) row(posts, 0).findViewById(R.id.lineChart))
                .getData().getEntryCount());
        assertEquals("吃货小林", text(row(posts, 1), R.id.tvName));
        assertEquals("今天的红烧肉入口即化", text(row(posts, 1), R.id.tvContent));
        assertEquals("美食阿杰", text(row(posts, 2), R.id.tvName));
        Host.click(row(posts, 2));
        // Opening a Weibo post passes mainGreen as the color extra.
        assertEquals(R.color.mainGreen, Host.nextStarted().getIntExtra("color", 0));
    }

    @Test
    public void purposeCommentsShopPickerAndTimeRangeRequery() throws Exception {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MudiCommentActivity.class)
                .putExtra("branch", SHOP));
        Host.idle(1000);
        // a custom range over a year is refused with the code's message and sends nothing
        int before = backend.requests().size();
        Host.click(a.findViewById(R.id.tvSelfTime));
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        DateTime today = DateTime.now();
        // 400 days back is more than a year, so confirm shows the toast and leaves the dialog
        // open.
        dialog.setCheckDate(today.minusDays(400), today);
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, backend.requests().size());
        // a range within a year is sent as dates; the button then goes back to 7 days
        dialog.setCheckDate(today.minusDays(30), today);
        Host.click(dialog.confirm);
        Host.idle(500);
        // After a custom range, the button offers the 7-day view; clicking it sends an empty
        // endDay again and restores the 7天内统计 heading.
        assertEquals("查看7天内", text(a, R.id.tvSelfTime));
        assertTrue(text(a, R.id.tvTimeTitle).contains("~"));
        assertFalse(StarSortTest.lastBody(backend, "analysis/Purpose").contains("\"endDay\":\"\""));
        Host.click(a.findViewById(R.id.tvSelfTime));
        Host.idle(500);
        assertEquals("7天内统计", text(a, R.id.tvTimeTitle));
        assertTrue(StarSortTest.lastBody(backend, "analysis/Purpose").contains("\"endDay\":\"\""));

        // another shop from the picker: re-queried, and with no reasons the empty view shows
        Host.click(a.findViewById(R.id.tvTitle));
        // layout() is run on the popup's content before rows are read; left row 1, then right row
        // 1, picks 样例餐厅(徐家汇店).
        View content = DishItemAnalysisTest.popup().getContentView();
        DishItemAnalysisTest.layout(content);
        Host.click(row((RecyclerView) content.findViewById(R.id.leftRecycle), 1));
        Host.click(row((RecyclerView) content.findViewById(R.id.rightRecycle), 1));
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "analysis/Purpose").contains("样例餐厅(徐家汇店)"));
        assertTrue(text(a, R.id.tvTitle).startsWith("样例餐厅(徐家汇店)"));
        // That shop's reply has no reasons, so the empty view shows and the adapter data is empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
    }

    @Test
    public void dishMentionsShopPickerReloadsBothPages() throws Exception {
        // Launched with no branch extra, the screen titles itself 全部单品提及 and sends TotalMenu an
        // empty branch.
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DanpintijiActivity.class));
        Host.idle(1000);
        // no shop: all shops
        assertTrue(text(a, R.id.tvTitle).startsWith("全部单品提及"));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/TotalMenu").contains("\"branch\":\"\""));
        Host.click(a.findViewById(R.id.tvTitle));
        View content = DishItemAnalysisTest.popup().getContentView();
        DishItemAnalysisTest.layout(content);
        // Left row 2, then right row 0, selects 样例餐厅(西湖店); both the TotalMenu and weiboTi requests
        // are resent with that branch, so the O2O and Weibo pages both reload.
        Host.click(row((RecyclerView) content.findViewById(R.id.leftRecycle), 2));
        Host.click(row((RecyclerView) content.findViewById(R.id.rightRecycle), 0));
        Host.idle(800);
        assertTrue(text(a, R.id.tvTitle).startsWith("样例餐厅(西湖店)"));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/TotalMenu").contains("样例餐厅(西湖店)"));
        assertTrue(StarSortTest.lastBody(backend, "analysis/weiboTi").contains("样例餐厅(西湖店)"));
    }
}
