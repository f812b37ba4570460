/*
 * Robolectric tests for the older customer screens. These cover the three-page core-customer
 * activity with its shop picker and email export, the often-visited places list and its per-class
 * detail, and the daily-report history with its detail and comment screens. Most tests use the
 * default backend. Two replace it before launching: one with a reply file written under the
 * temporary folder, one with an inline case list, so that paging and failure paths can be checked.
 * Rows are read through DishItemAnalysisTest helpers, and lists are measured by adapter data
 * through size.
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
import android.widget.EditText;
import android.widget.PopupWindow;

import cc.syrenex.qbg.bossqbg.ui.dialog.DaochuDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment2;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment3;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinGukeActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.TuiSongActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.TuiSongDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.TuisongCommentDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OfenGoDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OffenGoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.layout;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older customer screens: core customers with export, places customers often go, the daily-report history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class OlderCustomersTest {
    /**
     * The backend for the current test. Tests that swap replies reassign it, so stop shuts down
     * the replacement.
     */
    private BackendStandIn backend;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
     * Matches by exact class, not instanceof, so each HexinFragment variant is found only by its
     * own class. It throws AssertionError when the activity holds no fragment of that class.
     */
    private static View pageOf(Activity a, Class<?> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Counts the adapter's data list, so load-more footers and header views are not counted. The
     * adapter must be a BaseQuickAdapter or the cast fails.
     */
    static int size(RecyclerView rv) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static Intent open(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void coreCustomersThreePagesShopPickerAndExport() throws Exception {
        // An empty branch opens the screen for all shops, which the shop label confirms.
        Activity a = Host.launch(open(HexinGukeActivity.class).putExtra("branch", "").putExtra("page", 0));
        Host.idle(1200);
        assertTrue(text(a, R.id.tvShops).startsWith("全部门店"));
        // All three pages' fragments are attached at once, so each page can be read without moving
        // the pager.
        RecyclerView back = (RecyclerView) pageOf(a, HexinFragment.class).findViewById(R.id.recyclerView);
        assertEquals(2, size(back));
        assertEquals("老顾客阿强", text(row(back, 0), R.id.tvNickName));
        assertEquals("最后评论时间：2019-01-15", text(row(back, 0), R.id.tvTime));
        assertEquals("3", text(row(back, 0), R.id.tvD));
        RecyclerView near = (RecyclerView) pageOf(a, HexinFragment2.class).findViewById(R.id.recyclerView);
        assertEquals("日常外出人均消费：85元", text(row(near, 0), R.id.tvTime));
        RecyclerView vip = (RecyclerView) pageOf(a, HexinFragment3.class).findViewById(R.id.recyclerView);
        assertEquals("VIP食客大刘", text(row(vip, 0), R.id.tvNickName));
        assertEquals("饿了么VIP", text(row(vip, 1), R.id.tvTime));

        // the "all" tab re-queries with day 0
        Host.click(pageOf(a, HexinFragment.class).findViewById(R.id.tvAll));
        // The "all" tab sends day as the number 0, not a string, and the reply grows the list from
        // two customers to three.
        assertTrue(StarSortTest.lastBody(backend, "stores/GoBackList").contains("\"day\":0"));
        assertEquals(3, size(back));
        assertEquals("12", text(row(back, 0), R.id.tvD));

        // tabs move the pager
        Host.click(a.findViewById(R.id.tvTopRight));
        // The top-right tab moves the pager to index 2 and marks itself selected.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(a.findViewById(R.id.tvTopRight).isSelected());

        // the shop picker reloads all three pages with the shop
        Host.click(a.findViewById(R.id.tvShops));
        PopupWindow pop = DishItemAnalysisTest.popup();
        layout(pop.getContentView());
        // The popup has two lists: index 1 on the left is picked first, then index 0 on the right
        // picks the shop.
        Host.click(row((RecyclerView) pop.getContentView().findViewById(R.id.leftRecycle), 1));
        Host.click(row((RecyclerView) pop.getContentView().findViewById(R.id.rightRecycle), 0));
        assertTrue(text(a, R.id.tvShops).startsWith("样例餐厅(人民广场店)"));
        // Picking a shop re-queries all three pages with the same branch.
        assertTrue(StarSortTest.lastBody(backend, "stores/GoBackList").contains("\"branch\":\"样例餐厅(人民广场店)\""));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/MaybeBackList").contains("\"branch\":\"样例餐厅(人民广场店)\""));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/VipList").contains("\"branch\":\"样例餐厅(人民广场店)\""));

        // a row opens that customer's record
        Host.nextStarted();
        Host.click(row(back, 1));
        Intent next = Host.nextStarted();
        assertEquals(HuitoukeListActivity.class.getName(), next.getComponent().getClassName());
        // The record screen gets the customer's id and source from the row, plus the shop picked
        // above as branch.
        assertEquals("g2", next.getStringExtra("userId"));
        assertEquals("meituan", next.getStringExtra("sourceEn"));
        assertEquals("样例餐厅(人民广场店)", next.getStringExtra("branch"));

        // export: a blank address sends nothing, an address is sent and the notice shows
        Host.click(a.findViewById(R.id.tvDaochu));
        DaochuDialog dialog = (DaochuDialog) ShadowDialog.getLatestDialog();
        // With the address field still blank, confirm sends no export request and the dialog stays
        // open.
        Host.click(dialog.conform());
        assertNull(StarSortTest.lastBody(backend, "export/ExportCoreCustomer"));
        assertTrue(dialog.isShowing());
        dialog.et().setText("boss@example.com");
        Host.click(dialog.conform());
        // With an address entered, the export body carries it under "email", a toast announces the
        // mail and the dialog closes.
        assertTrue(StarSortTest.lastBody(backend, "export/ExportCoreCustomer").contains("\"email\":\"boss@example.com\""));
        assertEquals("即将为你发送邮件，请注意查收", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void placesCustomersOftenGoByClassAndAllOfOneClass() throws Exception {
        Activity a = Host.launch(open(OffenGoActivity.class).putExtra("branch", "样例餐厅(西湖店)"));
        Host.idle(1200);
        // The branch extra is sent to the class endpoint, whose reply gives two class rows.
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/OfenGoClass").contains("\"branch\":\"样例餐厅(西湖店)\""));
        RecyclerView classes = (RecyclerView) a.findViewById(R.id.recycleView);
        assertEquals(2, size(classes));
        View hotpot = row(classes, 0);
        assertEquals("火锅", text(hotpot, R.id.tvCai));
        RecyclerView strip = (RecyclerView) hotpot.findViewById(R.id.itemRecycle);
        // two shops and the trailing "show all"
        assertEquals(3, size(strip));
        assertEquals("川味火锅城", text(row(strip, 1), R.id.tvMyTitleDesc));
        assertEquals("8人去过", text(row(strip, 1), R.id.tvQuguo));
        View more = row(strip, 2);
        // The "show all" cell names its class after a line break, and tapping it opens the detail
        // with that class as the "clazz" extra.
        assertEquals("点击查看全部\n火锅", text(more, R.id.tvMore));
        Host.click(more.findViewById(R.id.tvMore));
        Intent next = Host.nextStarted();
        assertEquals(OfenGoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("火锅", next.getStringExtra("clazz"));

        Activity detail = Host.launch(next);
        Host.idle(1000);
        assertEquals("火锅", text(detail, R.id.tvTitle));
        // The detail screen's request carries the class it was opened with.
        assertTrue(StarSortTest.lastBody(backend, "Module/OftenGo").contains("火锅"));
        RecyclerView all = (RecyclerView) detail.findViewById(R.id.rv);
        assertEquals(3, size(all));
        assertEquals("街角咖啡", text(row(all, 1), R.id.tvMyTitleDesc));
        assertEquals("9人去过", text(row(all, 1), R.id.tvQuguo));
    }

    @Test
    public void dailyReportHistoryAsksItsLastPage() throws Exception {
        // this shop's history has two pages
        App.Companion.getApp().getUserInfo().setShopNameEn("sample_brand_paged");
        Activity a = Host.launch(TuiSongActivity.class);
        Host.idle(1500);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // Each page holds one report, so two rows show that the screen asked for the last page
        // after the first.
        assertEquals(2, size(rv));
        assertEquals("第一页日报", text(row(rv, 0), R.id.tvTitle));
        assertEquals("第二页日报", text(row(rv, 1), R.id.tvTitle));
    }

    @Test
    public void dailyReportHistoryOneReportAndItsComments() throws Exception {
        Activity a = Host.launch(TuiSongActivity.class);
        Host.idle(1200);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(2, size(rv));
        View first = row(rv, 0);
        assertEquals("昨日日报", text(first, R.id.tvTitle));
        assertEquals("回头客8位，流失客3位，回头客至少获利960元", text(first, R.id.tvHuitouke));
        // a report with one line hides the second
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tvHuitouke).getVisibility());

        Host.click(row(rv, 0));
        Intent next = Host.nextStarted();
        assertEquals(TuiSongDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail receives the report's pids as a string list, and its type as the string "1".
        assertEquals(new ArrayList<>(Arrays.asList("p1001", "p1002")), next.getStringArrayListExtra("pids"));
        assertEquals("1", next.getStringExtra("type"));
        Activity detail = Host.launch(next);
        Host.idle(1000);
        assertEquals("01.15日报", text(detail, R.id.tvTitle));
        assertEquals("8位回头客,至少获利960元", text(detail, R.id.tvHuitouText));
        assertEquals("样例餐厅(徐家汇店)", text(detail, R.id.tvHuitouDesc2));
        assertEquals("3位流失客,潜在损失300元", text(detail, R.id.tvLiushiText));
        assertEquals("全店新增12条O2O平台评论", text(detail, R.id.tvXinzengText));
        assertEquals("10条", text(detail, R.id.tvGoodNum));
        assertEquals("样例餐厅(西湖店)", text(detail, R.id.tvBadShop));

        // the returning/lost block opens that day's customers
        Host.click(detail.findViewById(R.id.rl_backLoss));
        // The returning/lost block opens the returning- and lost-customer screen.
        assertEquals(HuiTouLiushikeActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.click(detail.findViewById(R.id.rl_comment));
        Intent comments = Host.nextStarted();
        assertEquals(TuisongCommentDetailActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the report's time as "date" and sends it to
        // "message/DayMessComment".
        assertEquals("2019.01.16 09:00:00", comments.getStringExtra("date"));
        Activity c = Host.launch(comments);
        Host.idle(1000);
        assertEquals("通知详情", text(c, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "message/DayMessComment").contains("2019.01.16 09:00:00"));
        RecyclerView list = (RecyclerView) c.findViewById(R.id.rv);
        assertEquals(2, size(list));
        assertEquals("食客小林", text(row(list, 1), R.id.tvName));
    }

    @Test
    public void coreCustomersEmptyLaterPageEndsLoadMore() throws Exception {
        // The default backend is stopped and replaced by one built from a reply file. The first
        // case answers pageNo 2 with an empty list while reporting three pages, and the second
        // case answers every other request with one customer.
        backend.stop();
        backend = Host.backend(HomeTabTest.dataWith(tmp, "stores/GoBackList.json", "{\"cases\": ["
                + "{\"when\": {\"pageNo\": 2}, \"reply\": {\"code\": 200, \"message\": \"ok\", \"data\": {\"totalPage\": 3, \"list\": []}}},"
                + "{\"reply\": {\"code\": 200, \"message\": \"ok\", \"data\": {\"totalPage\": 3, \"list\": ["
                + "{\"userId\": \"g1\", \"userPic\": \"\", \"nick\": \"老顾客阿强\", \"sourceEn\": \"dianping\", \"lastDate\": \"2019-01-15\", \"comeNum\": \"3\", \"from\": \"点评\", \"avrDailyCon\": \"90\"}]}}}]}"));
        Activity a = Host.launch(open(HexinGukeActivity.class).putExtra("branch", "").putExtra("page", 0));
        Host.idle(1200);
        RecyclerView back = (RecyclerView) pageOf(a, HexinFragment.class).findViewById(R.id.recyclerView);
        // the load-more row below the one customer asks for page 2, which comes back empty
        row(back, 1);
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "stores/GoBackList").contains("\"pageNo\":2"));
        ViewGroup footer = (ViewGroup) row(back, 1);
        // The empty page ends loading. The footer's third child becomes visible and the data still
        // holds only the one customer.
        assertFalse(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) back.getAdapter()).isLoading());
        assertEquals(View.VISIBLE, footer.getChildAt(2).getVisibility());
        assertEquals(1, size(back));
    }

    @Test
    public void dailyReportHistoryLetsAFailedNextPageBeAskedAgain() throws Exception {
        // The only reply case matches this shop with pageNo 1, so the page-2 request gets no
        // matching reply.
        backend.stop();
        // page 1 of the paged shop only; page 2 gets no reply
        backend = Host.backend(SocialMediaTest.dataWith(new String[][]{{"message/YesterdayWebData",
                "{\"cases\": [{\"when\": {\"shop\": \"sample_brand_paged\", \"pageNo\": 1}, \"reply\": {\"code\": 200, \"message\": \"ok\", \"data\": {\"totalPage\": 2, \"list\": ["
                        + "{\"content\": [\"昨日新增5条评论\"], \"keywords\": [\"评论\"], \"pids\": [\"p1001\"], \"title\": \"第一页日报\", \"type\": 1, \"url\": \"\", \"time\": \"2019.01.15 09:00:00\"}]}}}]}"}}));
        // The shop name must match the case's "shop" value, or even page 1 would get no reply.
        App.Companion.getApp().getUserInfo().setShopNameEn("sample_brand_paged");
        Activity a = Host.launch(TuiSongActivity.class);
        Host.idle(1500);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals(1, size(rv));
        // Page 2 was still requested because the first reply reports two pages.
        assertTrue(StarSortTest.lastBody(backend, "message/YesterdayWebData").contains("\"pageNo\":2"));
        // the load-more row leaves its loading state, so a tap on it asks for page 2 again
        assertTrue(!((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).isLoading());
    }
}
