/*
 * Robolectric tests of the dish-analysis screens: ChupinfenxiActivity's problem page
 * (QuestAnalysisFragment) and its item-mention page (TijiAnalysisFragment), plus the comment
 * lists, trend screen and comment detail that their taps lead to. Rows are read by laying the
 * whole view tree out at a fixed phone size and asking the RecyclerView for the holder it bound.
 * Scrolling to a row can therefore trigger load-more, as on a device. Started screens come from
 * Host.nextStarted and are launched with Host.launch, or built directly with
 * Robolectric.buildActivity and explicit extras. The requests each screen sent are checked with
 * StarSortTest.lastBody and StarSortTest.count.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.ChupinfenxiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MenuProblemCommentActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QuestAnalysisFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QuestTijiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.TijiAnalysisFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 出品分析 (dish problems, item mentions), their comment lists and one comment's detail, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class DishItemAnalysisTest {
    /**
     * Replaced by a fresh backend before each test and stopped after it.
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

    /** Lays the view tree out on a phone-sized screen, so lists bind their rows. */
    static void layout(View root) {
        // Exact 1080 by 1920 specs give every view a size. Without a measure and layout pass, a
        // RecyclerView binds no holders, and findViewHolderForAdapterPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** The item view of adapter position pos of the list (laid out first). */
    static View row(RecyclerView rv, int pos) {
        // The first pass gives the list its size so it can scroll; the second pass binds the rows
        // at the new position. The view returned is the attached holder's, so taps on it go
        // through the list. Reaching the last row can fire load-more.
        layout(rv.getRootView());
        rv.scrollToPosition(pos);
        layout(rv.getRootView());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // A failure names the row that was not bound.
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The popup window the app showed last. */
    static android.widget.PopupWindow popup() {
        // The latest popup recorded for the application, or null if none was shown.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the started intent targets type, then launches it and idles so its first load
     * can run.
     */
    static Activity next(Class<?> type) throws Exception {
        Intent intent = Host.nextStarted();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Host.launch(intent);
        Host.idle(800);
        return a;
    }

    @Test
    public void dishProblemsShowKeywordsAndOpenTheirComments() throws Exception {
        Activity hub = Host.launch(ChupinfenxiActivity.class);
        Host.idle(1000);
        assertEquals("出品分析", text(hub, R.id.tvTopTitle));
        // The left tab is selected while the problem page is shown.
        assertTrue(hub.findViewById(R.id.tvTopLeft).isSelected());
        RecyclerView rv = list(hub, QuestAnalysisFragment.class);
        View first = row(rv, 0);
        assertEquals("红烧肉", text(first, R.id.tvDesc));
        assertEquals("12条评论", text(first, R.id.tvCount));
        assertEquals("此分析更新于：2019-01-14", text(first, R.id.tvTime));
        View second = row(rv, 1);
        // Only the first dish row shows the update time; the second hides it.
        assertEquals(View.GONE, second.findViewById(R.id.tvTime).getVisibility());
        // 酸菜鱼 has three keywords but two counts: the third shows bare
        RecyclerView keywords = (RecyclerView) second.findViewById(R.id.hot_topics);
        // Keywords form a nested list inside the row; row() works on it too, because it lays out
        // the whole root.
        assertEquals(3, keywords.getAdapter().getItemCount());
        assertEquals("刺多(4)", text(row(keywords, 0), R.id.tvTime));
        assertEquals("分量少", text(row(keywords, 2), R.id.tvTime));

        // a keyword opens its comments, "(count)" stripped
        Host.click(row((RecyclerView) row(rv, 0).findViewById(R.id.hot_topics), 0));
        Intent intent = Host.nextStarted();
        assertEquals(MenuProblemCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("红烧肉", intent.getStringExtra("foodName"));
        assertEquals("太咸", intent.getStringExtra("keyword"));
        Activity comments = Host.launch(intent);
        Host.idle(800);
        assertEquals("红烧肉-太咸", text(comments, R.id.tvTitle));
        assertEquals("3条", text(comments, R.id.tvZongji));
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycleView);
        assertEquals("食客小甲", text(row(list, 0), R.id.tvName));
        // The first query asks for page 1.
        assertTrue(StarSortTest.lastBody(backend, "Analysis/MenuProblemComment").contains("\"pageNo\":\"1\""));
        // scrolling to the end loads page 2 (totalPage 2), appended
        row(list, 2);
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "Analysis/MenuProblemComment").contains("\"pageNo\":\"2\""));
        assertEquals("食客小丁", text(row(list, 2), R.id.tvName));

        // 差评 re-queries with star -1 from page 1
        Host.click(comments.findViewById(R.id.tvInBad));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/MenuProblemComment").contains("\"star\":\"-1\""));
        // The 差评 filter marks itself selected, and the total and the rows switch to the filtered
        // result.
        assertTrue(comments.findViewById(R.id.tvInBad).isSelected());
        assertEquals("1条", text(comments, R.id.tvZongji));
        assertEquals("食客小丙", text(row(list, 0), R.id.tvName));

        // a row opens the comment detail with the comment
        Host.click(row(list, 0));
        Intent detail = Host.nextStarted();
        assertEquals(CommenDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole comment as a Parcelable, identified here by its id.
        assertEquals("c9", ((CommentBean) detail.getParcelableExtra("comment")).getId());
    }

    @Test
    public void itemMentionsRankDishesAndOpenTheTrendAndComments() throws Exception {
        // the analysis tab's 查看更多 opens the second page
        Activity hub = Robolectric.buildActivity(ChupinfenxiActivity.class,
                new Intent().putExtra("two", true)).setup().get();
        Host.idle(1000);
        // The "two" extra opens the activity on page index 1, the item-mention page, with the
        // right-hand tab selected.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(hub.findViewById(R.id.tvTopRight).isSelected());
        RecyclerView rv = list(hub, TijiAnalysisFragment.class);
        assertEquals("总评论数:120", text(row(rv, 0), R.id.tvCommentCount));
        View dish = row(rv, 1);
        assertEquals("红烧肉", text(dish, R.id.tvName));
        // The rate is mentions over the total, to one decimal place: 40 of 120 gives 33.3%.
        assertEquals("提及率：33.3%", text(dish, R.id.tvRate));
        assertEquals("(40条评论)", text(dish, R.id.tvNameNum));
        // 30 good and 10 bad make up the 40 comments, which gives 75% and 25%.
        assertEquals("30条(75%)", text(dish, R.id.tvGoodNum));
        assertEquals("10条(25%)", text(dish, R.id.tvBadNum));
        // integer percentages: 1 of 3 is 33%, 2 of 3 is 66%
        View other = row(rv, 2);
        assertEquals("1条(33%)", text(other, R.id.tvGoodNum));
        assertEquals("2条(66%)", text(other, R.id.tvBadNum));
        // With no shop picked, the shop label starts with "全部门店".
        assertTrue(text(hub, R.id.tvSeeShop).startsWith("全部门店"));

        // the dish opens its trend and comments with the range and market
        Host.click(row(rv, 1));
        Intent intent = Host.nextStarted();
        assertEquals(QuestTijiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("红烧肉", intent.getStringExtra("keyword"));
        Activity tiji = Host.launch(intent);
        Host.idle(1000);
        assertEquals("红烧肉", text(tiji, R.id.tvTitle));
        RecyclerView list = (RecyclerView) tiji.findViewById(R.id.rv);
        View top = row(list, 0);
        // 3+4+2+5 good and 1+12+1+1 bad; the axis top rounds 12 up to 15
        assertEquals("总计：29", text(top, R.id.tvZongji));
        assertEquals("01-08", text(top, R.id.tvStart));
        assertEquals("01-11", text(top, R.id.tvEnd));
        LineChart chart = (LineChart) top.findViewById(R.id.lineChart);
        assertEquals(15f, chart.getAxisLeft().getAxisMaximum(), 0.01f);
        // One data set is drawn for good comments and one for bad.
        assertEquals(2, chart.getData().getDataSetCount());
        assertTrue(text(top, R.id.tvTopTime).startsWith("门店:全部区域 时间:"));
        assertEquals("食客小甲", text(row(list, 1), R.id.tvName));
        assertEquals("食客小乙", text(row(list, 2), R.id.tvName));
        // 差评 on the top row re-queries the detail with score -1, and the comment rows below are
        // replaced.
        Host.click(top.findViewById(R.id.tvInBad));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/Detail").contains("\"score\":\"-1\""));
        assertEquals("食客小丙", text(row(list, 1), R.id.tvName));
    }

    /** The list of the hub's page held by the fragment of the given type. */
    static RecyclerView list(Activity hub, Class<?> type) {
        // Returns the rv of the first fragment of that type. Throws AssertionError if there is
        // none, and NullPointerException if that fragment has no view yet.
        for (Fragment f : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.rv);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void commentDetailReportsAWrongAnalysisOnce() throws Exception {
        // reached from a comment list: the dish keyword's comments
        Activity comments = Robolectric.buildActivity(MenuProblemCommentActivity.class, new Intent()
                .putExtra("foodName", "红烧肉").putExtra("keyword", "").putExtra("keywords", new ArrayList<String>())).setup().get();
        // Built directly with an empty keyword and an empty keywords list, so the title shows only
        // the dish name.
        Host.idle(800);
        assertEquals("红烧肉", text(comments, R.id.tvTitle));
        Host.click(row((RecyclerView) comments.findViewById(R.id.recycleView), 1));
        Intent toDetail = Host.nextStarted();
        assertEquals(CommenDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        Activity detail = Host.launch(toDetail);
        View mine = detail.findViewById(R.id.viewMine);
        assertEquals("食客小乙", text(mine, R.id.tvName));
        assertEquals("味道不错就是太咸", text(mine, R.id.tvContent));
        // the shop's reply shows under the comment, with the signed-in shop's name
        View reply = detail.findViewById(R.id.viewOther);
        assertEquals(View.VISIBLE, reply.getVisibility());
        assertEquals("感谢您的反馈，我们会调整咸淡", text(reply, R.id.tvContent));
        assertEquals("2019-01-13", text(reply, R.id.tvTime));
        // The reply's name comes from the signed-in user's info, not from the comment itself.
        assertEquals(App.Companion.getApp().getUserInfo().getShopNameZh(), text(reply, R.id.tvName));
        TextView fenxi = (TextView) detail.findViewById(R.id.tvFenxi);
        assertEquals(View.VISIBLE, fenxi.getVisibility());
        Host.click(fenxi);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's negative button is the one that sends the report here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(800);
        // The report carries the comment's id together with its pid.
        assertTrue(StarSortTest.lastBody(backend, "content/UserReport").contains("\"id\":\"c2\""));
        assertTrue(StarSortTest.lastBody(backend, "content/UserReport").contains("\"pid\":\"p102\""));
        assertEquals("已上报", fenxi.getText().toString());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        // reported once: the label no longer opens the dialog, and the state is kept for this comment
        Host.click(fenxi);
        // A second tap on the label sends nothing more, so exactly one report request is seen.
        assertEquals(1, StarSortTest.count(backend, "content/UserReport"));
        // Relaunching the same intent still shows "已上报", so the reported state outlives the first
        // detail screen.
        Activity again = Host.launch(toDetail);
        assertEquals("已上报", text(again, R.id.tvFenxi));
    }

    @Test
    public void itemMentionFiltersReQueryAndEmptyResultsShowTheEmptyView() throws Exception {
        Activity hub = Robolectric.buildActivity(ChupinfenxiActivity.class,
                new Intent().putExtra("two", true)).setup().get();
        Host.idle(1000);
        RecyclerView rv = list(hub, TijiAnalysisFragment.class);
        // shop picker: 上海 / 徐家汇店
        Host.click(hub.findViewById(R.id.tvSeeShop));
        View content = popup().getContentView();
        layout(content);
        // The right-hand list holds the selected area's shops. Row 1 picks the second shop, whose
        // pid is sent with the next query.
        Host.click(row((RecyclerView) content.findViewById(R.id.rightRecycle), 1));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/TotalMenu").contains("\"pid\":\"p1002\""));
        assertTrue(text(hub, R.id.tvSeeShop).startsWith("样例餐厅(徐家汇店)"));
        assertEquals("总评论数:36", text(row(rv, 0), R.id.tvCommentCount));
        assertEquals("酸菜鱼", text(row(rv, 1), R.id.tvName));
        // period shortcut of the fragment's time dialog
        Host.click(hub.findViewById(R.id.tvSeeTime));
        // lastWeek is the time dialog's shortcut button. Its query leaves endDate empty, sends day
        // 7, and the label switches to "上周".
        Host.click(((cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).lastWeek);
        assertTrue(StarSortTest.lastBody(backend, "Analysis/TotalMenu").contains("\"endDate\":\"\",\"day\":\"7\""));
        assertTrue(text(hub, R.id.tvSeeTime).startsWith("上周"));
        // a shop without mentions: the list empties and the empty view shows
        Host.click(hub.findViewById(R.id.tvSeeShop));
        content = popup().getContentView();
        layout(content);
        // Row 1 of the left list switches the area; row 0 of the right list then picks that area's
        // first shop.
        Host.click(row((RecyclerView) content.findViewById(R.id.leftRecycle), 1));
        Host.click(row((RecyclerView) content.findViewById(R.id.rightRecycle), 0));
        assertTrue(StarSortTest.lastBody(backend, "Analysis/TotalMenu").contains("\"pid\":\"p1003\""));
        // An empty result leaves the adapter with no items and shows the hub's empty view.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.empty).getVisibility());

        // an item without comments: the comment list shows its no-data view
        Activity tiji = Robolectric.buildActivity(QuestTijiActivity.class, new Intent()
                .putExtra("day", "2019-01-08").putExtra("endDay", "2019-01-14").putExtra("pid", "")
                .putExtra("keyword", "无此菜").putExtra("market", new cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow.Market())).setup().get();
        // QuestTijiActivity is built directly with an empty pid and a default Market, for a
        // keyword with no comments.
        Host.idle(800);
        View empty = tiji.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The no-data view shows "暂无数据" in its tv label.
        assertEquals("暂无数据", text(empty, R.id.tv));
    }
}
