/*
 * Robolectric tests cover the returning/lost customer screens, a shop's detail with its e-mail
 * export, one customer's record and the customer portrait, each against a backend started before
 * and stopped after the test. Requests are checked through sent, which searches every recorded
 * request, or through StarSortTest.lastBody and StarSortTest.count. page locates the pager
 * screen's three pages by their content rather than by child position. Two tests replace the
 * backend's reply files with ones written into a temporary folder to reach cases the default data
 * does not cover.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.dialog.DaochuDialog;
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuitouLiushiDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.layout;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 回头&流失 customers, a shop's detail and its e-mail export, one customer's record, the customer portrait. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class CustomersTest {
    /**
     * Replaced in start, stopped in stop; two tests stop it early and start a new one on their own
     * data.
     */
    private BackendStandIn backend;

    /**
     * A JUnit rule that gives each test a fresh folder and deletes it afterwards. It holds the
     * reply files of the last two tests.
     */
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

    /** Whether some request to path carried the given text. */
    private boolean sent(String path, String part) {
        // Unlike lastBody, this looks at every request, so an early request still counts after
        // later ones to the same path. Each entry's first element is matched against the path and
        // its second searched for the text.
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path) && r[1].contains(part)) return true;
        }
        return false;
    }

    /**
     * Finds page i among the pager's children by what each holds. A child with tvTop is page 2. A
     * child whose tvTopRight header reads as the lost-customer label is page 1. Any other child is
     * page 0. If no child fits, it throws AssertionError.
     */
    private static View page(Activity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        layout(a);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View v = pager.getChildAt(c);
            boolean three = v.findViewById(R.id.tvTop) != null;
            // Sort arrows are stripped first, because a sorted header gains " ↓" or " ↑" and would
            // otherwise stop matching.
            boolean loss = !three && "流失客".equals(text(v, R.id.tvTopRight).replace(" ↓", "").replace(" ↑", ""));
            if ((i == 2 && three) || (i == 1 && loss) || (i == 0 && !three && !loss)) return v;
        }
        throw new AssertionError("no page " + i);
    }

    /**
     * Launches the screen and waits long enough for its first lists to load.
     */
    private HuiTouLiushikeActivity open() {
        HuiTouLiushikeActivity a = Host.launch(HuiTouLiushikeActivity.class);
        Host.idle(1200);
        return a;
    }

    @Test
    public void returningAndLostCustomersPerShopAndNearbyRegulars() throws Exception {
        HuiTouLiushikeActivity a = open();
        assertEquals("回头&流失", text(a, R.id.tvTopTitle));
        assertTrue(text(a, R.id.tvTitleLeft).startsWith("全部区域"));
        // the first page offers the area picker from the start, before any tab is switched
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvTitleLeft).getVisibility());
        // The lost-customer list is requested as soon as the screen opens, not only when its tab
        // is shown.
        assertTrue(sent("panel/BackLossList", "\"type\":\"loss\""));
        RecyclerView repeat = (RecyclerView) page(a, 0).findViewById(R.id.recycleView);
        View first = row(repeat, 0);
        assertEquals("样例餐饮(南山店)", text(first, R.id.tvTopLeft));
        assertEquals("25%", text(first, R.id.tvTopLeftTwo));
        assertEquals("120", text(first, R.id.tvTopRight));
        assertEquals("15000", text(first, R.id.tvTopRightTwo));
        // No column is sorted yet, so no cell is marked.
        assertFalse(first.findViewById(R.id.tvTopRightTwo).isSelected());
        RecyclerView loss = (RecyclerView) page(a, 1).findViewById(R.id.recycleView);
        // Loss rows can show negative profit figures, here -11400 in row 1.
        assertEquals("-11400", text(row(loss, 1), R.id.tvTopRightTwo));

        // a column header sorts by the server's list: first as given, then reversed, then back
        View header = page(a, 0);
        Host.click(header.findViewById(R.id.tvTopRightTwo));
        assertEquals("样例餐饮(福田店)", text(row(repeat, 0), R.id.tvTopLeft));
        assertTrue(text(header, R.id.tvTopRightTwo).endsWith("↓"));
        // rows shown from a column's sort list have that column's cell marked
        assertTrue(row(repeat, 0).findViewById(R.id.tvTopRightTwo).isSelected());
        Host.click(header.findViewById(R.id.tvTopRightTwo));
        assertEquals("样例餐饮(南山店)", text(row(repeat, 0), R.id.tvTopLeft));
        assertTrue(text(header, R.id.tvTopRightTwo).endsWith("↑"));
        // The third click on the same header leaves sorting and restores the plain column name.
        Host.click(header.findViewById(R.id.tvTopRightTwo));
        assertEquals("盈亏", text(header, R.id.tvTopRightTwo));

        // the third page: regulars who often eat nearby
        Host.click(a.findViewById(R.id.tvZhunhuitouke));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        View three = page(a, 2);
        assertEquals("在全部区域附近多次消费的顾客", text(three, R.id.tvTop));
        // the area name is the coloured part
        android.text.Spanned top = (android.text.Spanned) ((TextView) three.findViewById(R.id.tvTop)).getText();
        // The first ForegroundColorSpan is expected to cover exactly the area name inside the
        // sentence.
        Object[] colour = top.getSpans(0, top.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals("全部区域", top.subSequence(top.getSpanStart(colour[0]), top.getSpanEnd(colour[0])).toString());
        RecyclerView regulars = (RecyclerView) three.findViewById(R.id.recyclerView);
        assertEquals("常客阿明", text(row(regulars, 0), R.id.tvNickName));
        assertEquals("日常外出人均消费：85元", text(row(regulars, 0), R.id.tvTime));

        // the area picker re-queries both pages and the regulars
        Host.click(a.findViewById(R.id.tvTitleLeft));
        PopupWindow pop = DishItemAnalysisTest.popup();
        layout(pop.getContentView());
        // Row 1 of the area popup is the area with marketId 2.
        Host.click(row((RecyclerView) pop.getContentView().findViewById(R.id.recyclerView), 1));
        assertTrue(sent("panel/BackLossList", "\"marketId\":2"));
        String regularsAsked = StarSortTest.lastBody(backend, "customerportrait/MaybeBackList");
        // The regulars query restarts at page 1, so rows from the earlier area do not stay in the
        // list.
        assertTrue(regularsAsked.contains("\"marketId\":2") && regularsAsked.contains("\"pageNo\":\"1\""));
        assertEquals("在华东区附近多次消费的顾客", text(three, R.id.tvTop));
        // the regulars start again with only the new area's
        assertEquals(1, OlderCustomersTest.size(regulars));
        assertEquals("华东常客阿杰", text(row(regulars, 0), R.id.tvNickName));
        assertEquals("样例餐饮(徐汇店)", text(row(repeat, 0), R.id.tvTopLeft));
    }

    @Test
    public void timeDialogReQueriesWithShortcutsAndCustomRanges() throws Exception {
        HuiTouLiushikeActivity a = open();
        Host.click(a.findViewById(R.id.tv_time));
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        // The last-month shortcut sends an empty endDate with day 30. The check also depends on
        // endDate coming right before day in the body.
        Host.click(dialog.lastMouth);
        assertTrue(sent("panel/BackLossList", "\"endDate\":\"\",\"day\":\"30\""));
        assertTrue(text(a, R.id.tv_time).startsWith("上月"));
        // a custom range after a shortcut is sent as dates and shown as dates
        DateTime today = DateTime.now();
        Host.click(a.findViewById(R.id.tv_time));
        // For a custom range, day carries the start date and endDate the end date, both as
        // yyyy-MM-dd. The label starts with the start date as MM.dd followed by "~".
        dialog.setCheckDate(today.minusDays(20), today.minusDays(1));
        Host.click(dialog.confirm);
        assertTrue(sent("panel/BackLossList", "\"endDate\":\"" + today.minusDays(1).toString("yyyy-MM-dd")
                + "\",\"day\":\"" + today.minusDays(20).toString("yyyy-MM-dd") + "\""));
        assertTrue(text(a, R.id.tv_time).startsWith(today.minusDays(20).toString("MM.dd") + "~"));
        // over a year is refused
        int before = StarSortTest.count(backend, "panel/BackLossList");
        Host.click(a.findViewById(R.id.tv_time));
        // 367 days is longer than any year, leap or not, so the range is always refused with a
        // toast.
        dialog.setCheckDate(today.minusDays(367), today);
        Host.click(dialog.confirm);
        assertEquals("请选择一年内的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StarSortTest.count(backend, "panel/BackLossList"));
    }

    @Test
    public void aShopsDetailAndItsExportByEmail() throws Exception {
        HuiTouLiushikeActivity a = open();
        // A row on the repeat page opens the detail with type repeat and that row's pid.
        Host.click(row((RecyclerView) page(a, 0).findViewById(R.id.recycleView), 0));
        Intent intent = Host.nextStarted();
        assertEquals(HuitouLiushiDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("repeat", intent.getStringExtra("type"));
        assertEquals("p101", intent.getStringExtra("pid"));
        Activity detail = Host.launch(intent);
        Host.idle(800);
        assertEquals("回头客", text(detail, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "panel/BackLossDetail").contains("\"pid\":\"p101\""));
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        assertEquals("回头客老王", text(row(rv, 0), R.id.tvName));
        assertEquals("回头客小李", text(row(rv, 1), R.id.tvName));

        // export: an empty address asks nothing and sends nothing
        Host.click(detail.findViewById(R.id.tvDaochu));
        DaochuDialog dialog = (DaochuDialog) ShadowDialog.getLatestDialog();
        // The prompt names the shop whose customers will be exported.
        assertTrue(((TextView) dialog.findViewById(R.id.tvNo)).getText().toString().startsWith("请填写接收文件的邮箱，我们将为你发送[样例餐饮(南山店)]"));
        dialog.conform().performClick();
        Host.idle(300);
        // Null means no alert dialog has been shown in this test, so the empty address stopped
        // before confirming.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // an address is confirmed, then sent
        dialog.et().setText(" boss@example.com ");
        dialog.conform().performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邮箱:boss@example.com", shadowMessage(confirm));
        // Nothing is sent until the confirm dialog's positive button is pressed.
        assertEquals(0, StarSortTest.count(backend, "export/BackLoss"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "export/BackLoss").contains("\"email\":\"boss@example.com\""));
        assertTrue(StarSortTest.lastBody(backend, "export/BackLoss").contains("\"type\":\"repeat\""));
        assertEquals("即将为你发送邮件，请注意查收", ShadowToast.getTextOfLatestToast());
        // A successful export also closes the export dialog.
        assertFalse(dialog.isShowing());
        // a second export confirms the address it will send
        Host.click(detail.findViewById(R.id.tvDaochu));
        dialog.et().setText("shop@example.com");
        dialog.conform().performClick();
        // The confirm shows the new address, not the one used by the first export.
        assertEquals("邮箱:shop@example.com", shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));

        // a lost-customer shop with no comments shows the empty view
        Activity lost = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HuitouLiushiDetailActivity.class)
                .putExtra("branch", "样例餐饮(福田店)").putExtra("day", "2019-01-01").putExtra("endDay", "2019-01-14")
                .putExtra("pid", "p102").putExtra("type", "loss").putExtra("tuisongDate", ""));
        Host.idle(800);
        assertEquals("流失客", text(lost, R.id.tvTitle));
        // The loss list for this shop comes back empty, so the empty view is shown.
        assertEquals(View.VISIBLE, lost.findViewById(R.id.empty).getVisibility());
    }

    /**
     * shadowOf is not statically imported in this file, so the Robolectric call is written out in
     * full.
     */
    private static String shadowMessage(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d).getMessage().toString();
    }

    @Test
    public void oneCustomersRecordByTheCallersType() throws Exception {
        // from the regulars page: type 2, the shops the customer went to nearby
        HuiTouLiushikeActivity a = open();
        // Row 1 of the regulars page is the customer with userId u2, so the request below asks for
        // that user.
        Host.click(row((RecyclerView) page(a, 2).findViewById(R.id.recyclerView), 1));
        Intent intent = Host.nextStarted();
        assertEquals(HuitoukeListActivity.class.getName(), intent.getComponent().getClassName());
        Activity nearby = Host.launch(intent);
        Host.idle(800);
        assertEquals("附近消费记录", text(nearby, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/MaybeBackDetail").contains("\"userId\":\"u2\""));
        RecyclerView rv = (RecyclerView) nearby.findViewById(R.id.recycleView);
        assertEquals("隔壁火锅", text(row(rv, 0), R.id.tvShopName));
        // The distance line names the shop the distance is measured from.
        assertEquals("距离样例餐饮(南山店)300米", text(row(rv, 0), R.id.tvJuli));
        assertEquals("评论时间：2019-01-08", text(row(rv, 1), R.id.tvTime));

        // the core-customer list's extras (no type): type 1, the customer's comments
        Activity back = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HuitoukeListActivity.class)
                .putExtra("branch", "样例餐饮(南山店)").putExtra("userId", "u1").putExtra("sourceEn", "dianping"));
        Host.idle(800);
        assertEquals("回头客详情", text(back, R.id.tvTitle));
        // Without a type extra the screen asks the default detail for 30 days, sent as a number.
        assertTrue(StarSortTest.lastBody(backend, "stores/GoBackDetail").contains("\"day\":30"));
        RecyclerView comments = (RecyclerView) back.findViewById(R.id.recycleView);
        assertEquals("这周第二次来，味道稳定", text(row(comments, 0), R.id.tvContent));
        assertEquals("点评", text(row(comments, 0), R.id.tvFrom));

        // the VIP list's extras: type 3
        Activity vip = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HuitoukeListActivity.class)
                .putExtra("branch", "全部门店").putExtra("userId", "u9").putExtra("sourceEn", "meituan")
                .putExtra("title", "VIP用户").putExtra("type", 3).putExtra("day", 0));
        Host.idle(800);
        assertEquals("VIP用户", text(vip, R.id.tvTitle));
        // Type 3 asks the VIP detail for the given user.
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/VipListDetail").contains("\"userId\":\"u9\""));
        assertEquals("VIP小周", text(row((RecyclerView) vip.findViewById(R.id.recycleView), 1), R.id.tvName));
    }

    @Test
    public void customerPortraitChartsAndPeriodAndAreaPickers() throws Exception {
        Activity a = Host.launch(KequnActivity.class);
        Host.idle(1200);
        assertEquals("客群画像", text(a, R.id.tvTopTitle));
        // The default period is the last three months, sent as day 3.
        assertTrue(text(a, R.id.tv_time).startsWith("近3个月"));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/SexAgePortrait").contains("\"day\":3"));
        // 36 women and 24 men make 60 people. 36 / 60 = 0.6 gives both the "60%" label and the 0.6
        // layout weight of the women's bar.
        assertEquals("60%", text(a, R.id.tvNvPercent));
        assertEquals("(36人)", text(a, R.id.tvNvNum));
        assertEquals("(24人)", text(a, R.id.tvNanNum));
        assertEquals(0.6f, ((LinearLayout.LayoutParams) a.findViewById(R.id.view_nv).getLayoutParams()).weight, 0.001f);
        // six groups: the share of each and its count
        assertEquals("白领  40.0%  (24.0人)", text(a, R.id.t22));
        BarChart ages = (BarChart) a.findViewById(R.id.barChart);
        assertEquals(3, ages.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(6, ((PieChart) a.findViewById(R.id.pieChart)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("全部门店人均消费86元", text(a, R.id.tvRenjunDesc));
        // The no-data text stays hidden while per-person spending figures exist.
        assertEquals(View.GONE, a.findViewById(R.id.tvNo1).getVisibility());
        assertEquals(30f, ((BarChart) a.findViewById(R.id.barChartRenjun)).getData().getYMax(), 0.01f);
        // often-visited places, two per line
        LinearLayout often = (LinearLayout) a.findViewById(R.id.llOfenGoContent);
        assertEquals(2, often.getChildCount());

        // period picker: 近半年
        Host.click(a.findViewById(R.id.tv_time));
        PopupWindow pop = DishItemAnalysisTest.popup();
        // The seven-day option is hidden in this popup; tvShangyue is the half-year choice here.
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tvJinqitian).getVisibility());
        Host.click(pop.getContentView().findViewById(R.id.tvShangyue));
        assertTrue(text(a, R.id.tv_time).startsWith("近半年"));
        // The half-year choice sends day 6 to all three portrait queries, not only the first.
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/SexAgePortrait").contains("\"day\":6"));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/PerPortrait").contains("\"day\":6"));
        assertTrue(StarSortTest.lastBody(backend, "Module/OftenGo").contains("\"day\":6"));
        assertEquals("50%", text(a, R.id.tvNvPercent));

        // area picker
        Host.click(a.findViewById(R.id.tvTitleLeft));
        PopupWindow markets = DishItemAnalysisTest.popup();
        layout(markets.getContentView());
        // Row 0 of the area popup is the area with marketId 1.
        Host.click(row((RecyclerView) markets.getContentView().findViewById(R.id.recyclerView), 0));
        assertTrue(text(a, R.id.tvTitleLeft).startsWith("华南区"));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/SexAgePortrait").contains("\"marketId\":1"));
    }

    @Test
    public void aDailyReportOpensTheDaysFiguresAndDetail() throws Exception {
        // the push report's 回头&流失 row: its date and the day before as the range
        HuiTouLiushikeActivity a = Robolectric.buildActivity(HuiTouLiushikeActivity.class, new Intent()
                .putExtra("date", "2019-01-15").putExtra("day", "2019-01-14").putExtra("endDay", "2019-01-14")).setup().get();
        Host.idle(1200);
        // With a report date the screen asks the daily-report endpoint instead, and the usual list
        // endpoint is never called.
        assertTrue(sent("message/DayMessCustomer", "\"endDate\":\"2019-01-14\",\"day\":\"2019-01-14\",\"type\":\"repeat\",\"date\":\"2019-01-15\""));
        assertEquals(0, StarSortTest.count(backend, "panel/BackLossList"));
        assertTrue(text(a, R.id.tv_time).startsWith("01.14~01.14"));
        RecyclerView repeat = (RecyclerView) page(a, 0).findViewById(R.id.recycleView);
        assertEquals("样例餐饮(福田店)", text(row(repeat, 1), R.id.tvTopLeft));
        // The detail opened from a report row receives the report date as tuisongDate.
        Host.click(row(repeat, 1));
        Intent intent = Host.nextStarted();
        assertEquals("2019-01-15", intent.getStringExtra("tuisongDate"));
        Activity detail = Host.launch(intent);
        Host.idle(800);
        // Given that date, the detail also uses the report's endpoint rather than the usual one.
        assertTrue(StarSortTest.lastBody(backend, "message/BackLossDetail").contains("\"date\":\"2019-01-15\""));
        assertEquals(0, StarSortTest.count(backend, "panel/BackLossDetail"));
        assertEquals("回头客老王", text(row((RecyclerView) detail.findViewById(R.id.recyclerView), 0), R.id.tvName));
    }

    @Test
    public void portraitWithoutFiguresShowsItsNoDataViews() throws Exception {
        Activity a = Host.launch(KequnActivity.class);
        Host.idle(1000);
        Host.click(a.findViewById(R.id.tvTitleLeft));
        PopupWindow markets = DishItemAnalysisTest.popup();
        layout(markets.getContentView());
        // Row 1 of the area popup, marketId 2, answers with no per-person figures and no
        // often-visited places.
        Host.click(row((RecyclerView) markets.getContentView().findViewById(R.id.recyclerView), 1));
        assertTrue(StarSortTest.lastBody(backend, "customerportrait/PerPortrait").contains("\"marketId\":2"));
        // Without figures, the no-data text replaces the spending chart.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNo1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.barChartRenjun).getVisibility());
        LinearLayout often = (LinearLayout) a.findViewById(R.id.llOfenGoContent);
        assertEquals(1, often.getChildCount());
        // Instead of place rows, the often-visited block then holds a single no-data text view.
        assertEquals("暂无数据", ((TextView) often.getChildAt(0)).getText().toString());
    }

    @Test
    public void portraitWithOnlyWomenGivesThemTheWholeBar() throws Exception {
        // Restarts the backend on data whose sex-and-age reply counts no men and 36 women.
        backend.stop();
        backend = Host.backend(HomeTabTest.dataWith(tmp, "customerportrait/SexAgePortrait.json",
                "{\"code\": 200, \"message\": \"ok\", \"data\": {\"percentage\": {\"man\": \"0\", \"woman\": \"100\"},"
                + " \"zkeys\": [\"18岁以下\", \"18-25岁\", \"26-35岁\"], \"man\": [0, 0, 0], \"woman\": [3, 15, 18], \"max\": \"18\", \"totalCount\": \"36\","
                + " \"bKeys\": [\"学生\", \"白领\", \"家庭\", \"商务\", \"游客\", \"其他\"], \"bCount\": [6, 12, 6, 6, 3, 3], \"manCount\": 0, \"womanCount\": 36}}"));
        Activity a = Host.launch(KequnActivity.class);
        Host.idle(1200);
        // With no men, the women's bar takes weight 1 and the men's weight 0, so the men's side
        // gets no width.
        assertEquals("100%", text(a, R.id.tvNvPercent));
        assertEquals(1f, ((LinearLayout.LayoutParams) a.findViewById(R.id.view_nv).getLayoutParams()).weight, 0.001f);
        assertEquals(0f, ((LinearLayout.LayoutParams) a.findViewById(R.id.view_nan).getLayoutParams()).weight, 0.001f);
    }

    @Test
    public void aNearbyRecordEmptiedByARefreshKeepsNoOldRows() throws Exception {
        backend.stop();
        // The data folder is kept so the reply file can be rewritten in the middle of the test.
        java.io.File data = HomeTabTest.dataWith(tmp);
        backend = Host.backend(data);
        Activity nearby = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HuitoukeListActivity.class)
                .putExtra("branch", "").putExtra("userId", "u2").putExtra("title", "附近消费记录").putExtra("type", 2));
        Host.idle(800);
        RecyclerView rv = (RecyclerView) nearby.findViewById(R.id.recycleView);
        assertEquals("隔壁火锅", text(row(rv, 0), R.id.tvShopName));
        // the record is empty now: a pull-to-refresh shows the empty view and none of the old rows
        java.nio.file.Files.write(new java.io.File(data, "customerportrait/MaybeBackDetail.json").toPath(),
                "{\"code\": 200, \"message\": \"ok\", \"data\": {\"totalPage\": 1, \"list\": []}}".getBytes("UTF-8"));
        // Reads SwipeRefreshLayout's private listener field by reflection to fire a refresh
        // without a swipe gesture.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(nearby.findViewById(R.id.srl))).onRefresh();
        Host.idle(800);
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.empty).getVisibility());
        // The adapter's data is emptied, not kept, when a refresh returns no rows.
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    }
}
