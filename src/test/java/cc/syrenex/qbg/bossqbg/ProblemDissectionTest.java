/*
 * Robolectric tests for QuestionPaoxiActivity and the two screens it opens, QuestActivity and
 * QuestionDetailListActivity. open builds the activity with a problemCode extra and idles 1200 ms
 * before any check. Taps then go through the tab bar, the sort buttons, popup pickers and the
 * TimeDialog. Each change is checked in the rows of the single RecyclerView rv and in the request
 * bodies the backend records. The later tests launch the keyword screens directly with the extras
 * the earlier taps produce.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.QuestionDetailListActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.QuestionPaoxiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestionFragment;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.layout;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 问题剖析: trend, shop and problem rankings, comments, a shop's keywords and a keyword's comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class ProblemDissectionTest {
    /**
     * Started in start() before signing in, and stopped in stop() after each test.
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

    /** 问题剖析 as the analysis tab's 服务 opens it (problem class "2"). */
    private QuestionPaoxiActivity open() {
        return open("2");
    }

    private QuestionPaoxiActivity open(String problemClass) {
        // setup() takes the activity through create, start and resume; the extra carries the
        // problem class, and the requests then carry a code derived from it: class "2" gives
        // problemCode 101 and "3" gives 301.
        QuestionPaoxiActivity a = Robolectric.buildActivity(QuestionPaoxiActivity.class,
                new Intent().putExtra("problemCode", problemClass)).setup().get();
        Host.idle(1200);
        return a;
    }

    /** Taps row pos of the list shown by the latest popup window. */
    static void pickInPopup(int listId, int pos) {
        // assertNotNull fails the test at once if the tap before the call showed no popup.
        PopupWindow pop = DishItemAnalysisTest.popup();
        assertNotNull(pop);
        View content = pop.getContentView();
        // The popup content is given a layout pass before its list is searched for the row to tap.
        layout(content);
        Host.click(row((RecyclerView) content.findViewById(listId), pos));
    }

    @Test
    public void dissectionShowsTrendRankingsAndComments() throws Exception {
        QuestionPaoxiActivity a = open();
        assertEquals("问题剖析", text(a, R.id.tvTopTitle));
        assertTrue(text(a, R.id.tvShopStyle).startsWith("服务问题"));
        assertTrue(text(a, R.id.tv_time).startsWith("全部区域"));
        assertTrue(StarSortTest.lastBody(backend, "problem/ItemQueTrend").contains("\"problemCode\":\"101\""));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // The rows of rv are ordered as trend at 0, tab bar at 1, then the current tab's content
        // from row 2.
        View trend = row(rv, 0);
        assertEquals("总评论数:300", text(trend, R.id.topCommentCount));
        assertEquals("服务问题全部服务问题  37条", text(trend, R.id.tvTotalNum));
        assertEquals("01-08", text(trend, R.id.tvStart));
        // shop ranking (first tab): rows after the trend and the tab bar
        assertEquals("样例餐饮(南山店)", text(row(rv, 2), R.id.tvShopName));
        assertEquals("总计：20", text(row(rv, 3), R.id.tvShopCount));
        assertEquals("占比：9.1%", text(row(rv, 3), R.id.tvGoodCount));
        // 按问题量正序 sorts locally, no new request
        int shopRequests = StarSortTest.count(backend, "problem/ShopSortList");
        // countDesc puts 福田店 first; countAsc puts 南山店 back at row 2.
        Host.click(row(rv, 1).findViewById(R.id.countDesc));
        assertEquals("样例餐饮(福田店)", text(row(rv, 2), R.id.tvShopName));
        Host.click(row(rv, 1).findViewById(R.id.countAsc));
        assertEquals("样例餐饮(南山店)", text(row(rv, 2), R.id.tvShopName));
        assertEquals(shopRequests, StarSortTest.count(backend, "problem/ShopSortList"));

        // 评论查看: the comments of the problem, then only the bad ones
        Host.click(a.findViewById(R.id.tvCommentCount));
        // The selected state of tvCommentCount marks the comments tab as the active one.
        assertTrue(a.findViewById(R.id.tvCommentCount).isSelected());
        assertEquals("食客小辛", text(row(rv, 2), R.id.tvName));
        assertEquals("食客小壬", text(row(rv, 3), R.id.tvName));
        Host.click(row(rv, 1).findViewById(R.id.tvBad));
        // tvBad in the tab bar row sends score -1, after which row 2 holds a different commenter.
        assertTrue(StarSortTest.lastBody(backend, "problem/QuestionCommentList").contains("\"score\":-1"));
        assertEquals("食客小庚", text(row(rv, 2), R.id.tvName));

        // 明细维度: one row per day after the first, with the change against the day before
        Host.click(a.findViewById(R.id.tvCommentDetail));
        // The trend starts at 01-08, and row 3 holds the following day, 01-09.
        View day2 = row(rv, 3);
        assertEquals("01-09", text(day2, R.id.tvTitle1));
        assertEquals("15", text(day2, R.id.tvTitle4));

        // 问题排名: header row, then the problems; a problem opens its comments
        Host.click(a.findViewById(R.id.tvHuifulv));
        // In the problem ranking, row 2 is a header whose first column reads 问题类型, and the
        // problems start at row 3.
        assertEquals("问题类型", text(row(rv, 2), R.id.tvTitle1));
        assertEquals("上菜慢", text(row(rv, 3), R.id.tvTitle1));
        assertEquals("25", text(row(rv, 3), R.id.tvTitle2));
        assertEquals("8.3%", text(row(rv, 3), R.id.tvTitle4));
        assertEquals("20%", text(row(rv, 3), R.id.tvTitle5));
        Host.click(row(rv, 3));
        Intent detail = Host.nextStarted();
        assertEquals(QuestionDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("上菜慢", detail.getStringExtra("keyword"));
        // The detail screen gets the keyword and the problem code 101 used by the trend request.
        assertEquals("101", detail.getStringExtra("problemCode"));
    }

    @Test
    public void environmentOpensItsOwnClass() throws Exception {
        // Class "3" relabels the picker and sends 301 where class "2" sent 101.
        QuestionPaoxiActivity a = open("3");
        assertTrue(text(a, R.id.tvShopStyle).startsWith("环境问题"));
        assertTrue(StarSortTest.lastBody(backend, "problem/ItemQueTrend").contains("\"problemCode\":\"301\""));
        assertEquals("环境问题全部环境问题  37条", text(row((RecyclerView) a.findViewById(R.id.rv), 0), R.id.tvTotalNum));
    }

    @Test
    public void pickersReQueryWithTheNewProblemMarketAndRange() throws Exception {
        QuestionPaoxiActivity a = open();
        // problem picker: 服务问题 / 上菜慢
        Host.click(a.findViewById(R.id.tvShopStyle));
        // Picking index 1 in the right-hand list sends problemCode 102 and relabels tvShopStyle
        // with class and problem joined by -.
        pickInPopup(R.id.rightRecycle, 1);
        assertTrue(StarSortTest.lastBody(backend, "problem/ShopSortList").contains("\"problemCode\":\"102\""));
        assertTrue(text(a, R.id.tvShopStyle).startsWith("服务问题-上菜慢"));
        // market picker: 华东区
        Host.click(a.findViewById(R.id.tv_time));
        pickInPopup(R.id.recyclerView, 1);
        // Index 1 of the market list sends marketId 2; the shop rows are refilled from that reply.
        assertTrue(StarSortTest.lastBody(backend, "problem/ShopSortList").contains("\"marketId\":2"));
        assertTrue(text(a, R.id.tv_time).startsWith("华东区"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        assertEquals("样例餐饮(徐汇店)", text(row(rv, 2), R.id.tvShopName));
        // trend period 周
        Host.click(row(rv, 0).findViewById(R.id.tvWeek));
        // tvWeek in the trend row sends tag "7" and refreshes the total for the newly picked
        // problem.
        assertTrue(StarSortTest.lastBody(backend, "problem/ItemQueTrend").contains("\"tag\":\"7\""));
        assertEquals("服务问题上菜慢  50条", text(row(rv, 0), R.id.tvTotalNum));
    }

    @Test
    public void timeDialogShortcutsAndItsOneYearLimit() throws Exception {
        QuestionPaoxiActivity a = open();
        // 上周: the shortcut code goes as the day, the end date goes empty
        Host.click(a.findViewById(R.id.tvTime));
        // The test keeps this first dialog reference across reopenings, so each later tap on
        // tvTime must show the same instance again.
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        Host.click(dialog.lastWeek);
        assertFalse(dialog.isShowing());
        assertTrue(StarSortTest.lastBody(backend, "problem/ShopSortList").contains("\"endDate\":\"\",\"day\":\"7\""));
        assertTrue(text(a, R.id.tvTime).startsWith("上周"));
        Host.click(a.findViewById(R.id.tvTime));
        // Each shortcut sends its own code as day: 近7天 sends "1" and lastMouth sends "30", as
        // asserted, not a number of days.
        Host.click(dialog.nearDay);
        assertTrue(StarSortTest.lastBody(backend, "problem/ShopSortList").contains("\"day\":\"1\""));
        assertTrue(text(a, R.id.tvTime).startsWith("近7天"));
        Host.click(a.findViewById(R.id.tvTime));
        Host.click(dialog.lastMouth);
        assertTrue(StarSortTest.lastBody(backend, "problem/ShopSortList").contains("\"day\":\"30\""));

        // a custom range over a year, or ending before it starts, is refused and sends nothing
        int before = StarSortTest.count(backend, "problem/ShopSortList");
        DateTime today = DateTime.now();
        Host.click(a.findViewById(R.id.tvTime));
        // 400 days back exceeds the one-year limit: a toast appears and the dialog stays open, so
        // the next setCheckDate needs no reopening.
        dialog.setCheckDate(today.minusDays(400), today);
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Start today minus 3 days and end today minus 10 days is refused because the end comes
        // first.
        dialog.setCheckDate(today.minusDays(3), today.minusDays(10));
        Host.click(dialog.confirm);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm added a ShopSortList request.
        assertEquals(before, StarSortTest.count(backend, "problem/ShopSortList"));
        // a range within a year is sent as dates
        dialog.setCheckDate(today.minusDays(365), today);
        // 365 days back is accepted, while 400 was refused; nothing between the two is checked.
        Host.click(dialog.confirm);
        assertFalse(dialog.isShowing());
        assertTrue(StarSortTest.lastBody(backend, "problem/ShopSortList").contains("\"endDate\":\"" + today.toString("yyyy-MM-dd")
                + "\",\"day\":\"" + today.minusDays(365).toString("yyyy-MM-dd") + "\""));
    }

    @Test
    public void aShopsProblemKeywordsOpenTheirComments() throws Exception {
        QuestionPaoxiActivity a = open();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        // Row 3 is the 福田店 shop row; tapping it opens QuestActivity with branch and pid.
        Host.click(row(rv, 3));
        Intent intent = Host.nextStarted();
        assertEquals(QuestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("样例餐饮(福田店)", intent.getStringExtra("branch"));
        assertEquals("p102", intent.getStringExtra("pid"));
        // The captured Intent is launched as is, so QuestActivity gets exactly the extras the tap
        // produced.
        Activity quest = Host.launch(intent);
        Host.idle(1000);
        assertTrue(quest.findViewById(R.id.tvTopLeft).isSelected());
        // Tab 0 is the QuestionFragment with argument type 0; its row 0 is the shop header and
        // keywords start at row 1.
        RecyclerView all = page(quest, 0);
        assertEquals("门店维度", text(row(all, 0), R.id.tvWeidu));
        assertEquals("样例餐饮(福田店)  总计:30", text(row(all, 0), R.id.tvShopNum));
        View keyword = row(all, 1);
        assertEquals("上菜慢", text(keyword, R.id.tvName));
        assertEquals("20", text(keyword, R.id.tvNum));
        // the keyword's sample comment, then the see-all entry
        RecyclerView samples = (RecyclerView) keyword.findViewById(R.id.recyclerView);
        // Two entries: one sample comment and the see-all entry; row 2's keyword has no samples,
        // so its nested list is hidden.
        assertEquals(2, samples.getAdapter().getItemCount());
        assertEquals("点击查看全部\n上菜慢评论", text(row(samples, 1), R.id.tvShopName));
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.recyclerView).getVisibility());
        // the second tab asks for type 2
        Host.click(quest.findViewById(R.id.tvTopMiddle));
        // Pager item 1 holds the fragment of type 2, which is why page is asked for 2 rather than
        // 1.
        assertEquals(1, ((ViewPager) quest.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(quest.findViewById(R.id.tvTopMiddle).isSelected());
        assertEquals("口味差", text(row(page(quest, 2), 1), R.id.tvName));

        // The keyword view from the first page still opens the comment list after switching tabs,
        // with the keyword and pid.
        Host.click(keyword.findViewById(R.id.tvName));
        Intent toList = Host.nextStarted();
        assertEquals(QuestionDetailListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("上菜慢", toList.getStringExtra("keyword"));
        assertEquals("p102", toList.getStringExtra("pid"));
    }

    /** The list of the QuestionFragment of the given type. */
    private static RecyclerView page(Activity a, int type) {
        // Fragments are matched on their type argument rather than their position in the manager.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && f.getArguments().getInt("type") == type) {
                return (RecyclerView) f.getView().findViewById(R.id.recycleView);
            }
        }
        // Raised when no QuestionFragment has the type, so the calling test fails with that type
        // named.
        throw new AssertionError("no page " + type);
    }

    @Test
    public void aKeywordsCommentsArePagedAndAnEmptyListShowsTheEmptyView() throws Exception {
        // Dates arrive dotted and are shown dotted in tvShops; the request sends day dashed, for
        // example 2019.01.08 becomes 2019-01-08.
        Activity list = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuestionDetailListActivity.class)
                .putExtra("endDate", "2019.01.14").putExtra("day", "2019.01.08").putExtra("keyword", "上菜慢")
                .putExtra("problemCode", "102").putExtra("pid", "p102").putExtra("shop", "样例餐饮(福田店)").putExtra("marketId", -1));
        Host.idle(800);
        assertEquals("上菜慢", text(list, R.id.tvTitle));
        assertEquals("样例餐饮(福田店)/2019.01.08~2019.01.14", text(list, R.id.tvShops));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/Detail").contains("\"day\":\"2019-01-08\""));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycleView);
        assertEquals("食客小丁", text(row(rv, 0), R.id.tvName));
        // The row is fetched only for its effect; after idling, a pageNo "2" request has gone out
        // and row 2 holds that page's first comment.
        row(rv, 2);
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "Analysis/Detail").contains("\"pageNo\":\"2\""));
        assertEquals("食客小戊", text(row(rv, 2), R.id.tvName));
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());

        // Empty pid and shop make tvShops start with 全店, and a keyword with no comments shows the
        // empty view.
        Activity none = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuestionDetailListActivity.class)
                .putExtra("endDate", "2019.01.14").putExtra("day", "2019.01.08").putExtra("keyword", "无此问题")
                .putExtra("problemCode", "102").putExtra("pid", "").putExtra("shop", "").putExtra("marketId", -1));
        Host.idle(800);
        assertEquals("全店/2019.01.08~2019.01.14", text(none, R.id.tvShops));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
    }
}
