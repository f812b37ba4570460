package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.KanbanFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity;

import cc.syrenex.qbg.bossqbg.ui.screen.index.ChooseQuYuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexMsgCommentDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexSortActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.joda.time.DateTime;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older dashboard (KanbanFragment, hosted by nothing in the app, so hosted here in a plain activity) and its
 * screens (area picker, module sorting, yesterday's comments), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class KanbanTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = Host.backend();
        // Screens read the stored user, so the sample account is stored before the first launch.
        Host.signedIn();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Measures and lays the list out at exactly 1080 by 20000 pixels, so the RecyclerView binds a
     * holder for every row these tests reach. Without a layout pass,
     * findViewHolderForAdapterPosition returns null and the itemView access throws.
     */
    private static View row(RecyclerView rv, int position) {
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the current text of the TextView with that id under parent. A missing id fails with
     * a NullPointerException, and a view that is not a TextView fails with a ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingAnAreaStoresItAndRestartsTheMainScreen() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChooseQuYuActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // nothing stored yet: the first area is taken
        assertEquals("1", App.Companion.getApp().getChooseMarket().getMarketId());
        // The third area has no authorised shops, so its detail label shows that text instead of
        // opening anything.
        assertEquals("无授权门店", text(row(rv, 2), R.id.tvSeeDetal));
        // Tapping the second row changes the stored market at once, before anything is confirmed.
        Host.click(row(rv, 1));
        assertEquals("华东区", App.Companion.getApp().getChooseMarket().getMarketName());
        // Because the area changed, confirming restarts MainActivity with quyuqiehuan set.
        // MainShellTest shows that this extra brings back the home tab.
        Host.click(a.findViewById(R.id.tvConfirm));
        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("quyuqiehuan", false));
    }

    @Test
    public void unticking_a_module_moves_it_down_and_saves_the_rest_in_order() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IndexSortActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        // header, 3 selected, header, opinion title + 2, problem title + 1, race title + 1 (customers is empty)
        assertEquals(1 + 3 + 1 + 3 + 2 + 2, rv.getAdapter().getItemCount());
        assertEquals("好评率", text(row(rv, 2), cc.syrenex.qbg.R.id.tvTitle));
        // Row 2 is the second of the three selected modules. Unticking it saves only the other two
        // keys, still in their order: newAddComment, then item.
        Host.click(row(rv, 2).findViewById(R.id.btn_cheeck));
        String body = StarSortTest.lastBody(backend, "Module/SaveModule");
        assertTrue(body, body.contains("[\"newAddComment\",\"item\"]"));
    }

    @Test
    public void anAreaWithoutShopsCannotBeChosenAndConfirmingTheSameAreaOnlyCloses() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChooseQuYuActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Tapping the area with no shops leaves the stored market at id 1.
        Host.click(row(rv, 2));
        assertEquals("1", App.Companion.getApp().getChooseMarket().getMarketId());
        // With the area unchanged, confirming only finishes the picker and asks for no new screen.
        Host.click(a.findViewById(R.id.tvConfirm));
        assertNull(Host.nextStarted());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tickingTheLastModuleOfAGroupMovesItUpAndDropsTheGroupTitle() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IndexSortActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        int count = rv.getAdapter().getItemCount();
        // The last row is the shop-race module, the only entry in its unselected group.
        assertEquals("门店三公里", text(row(rv, count - 1), cc.syrenex.qbg.R.id.tvTitle));
        Host.click(row(rv, count - 1).findViewById(R.id.btn_cheeck));
        // Ticking it also drops its group title. The selected block grows to four and the race
        // group (two items) disappears, so 12 items become 11.
        assertEquals(count - 1, rv.getAdapter().getItemCount());
        // Position 4 follows the header at 0 and the three earlier selected modules at 1 to 3. The
        // saved list appends shop3race after them.
        assertEquals("门店三公里", text(row(rv, 4), cc.syrenex.qbg.R.id.tvTitle));
        String body = StarSortTest.lastBody(backend, "Module/SaveModule");
        assertTrue(body, body.contains("[\"newAddComment\",\"goodRate\",\"item\",\"shop3race\"]"));
    }

    @Test
    public void yesterdaysCommentsAreListed() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IndexMsgCommentDetailActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("食客小王", text(row(rv, 0), R.id.tvName));
        assertEquals("吃货阿李", text(row(rv, 1), R.id.tvName));
    }

    /** Hosts the dashboard and lays it out; its page 0 column holds the message, the ten modules and the add row. */
    private static LinearLayout dashboard() {
        OlderBrandScreensTest.BaseHost activity = Robolectric.buildActivity(OlderBrandScreensTest.BaseHost.class).setup().get();
        KanbanFragment kanban = KanbanFragment.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists before the two seconds
        // of idling let every module's request reply.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, kanban).commitNow();
        Host.idle(2000);
        DishItemAnalysisTest.layout(activity);
        return kanban.getView().findViewById(R.id.llContent);
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE for the child with that id.
     */
    private static int shown(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    /** Opens the panel's time popup and taps one of its options. */
    private static void pick(View panel, int label, int option) {
        // The option is looked up in the latest popup, so the label tap must open this panel's
        // popup before the option is tapped.
        Host.click(panel.findViewById(label));
        Host.click(DishItemAnalysisTest.popup().getContentView().findViewById(option));
    }

    /**
     * Checks the last body sent to path. A null endDate skips the end check, while an empty string
     * requires an empty endDate field, which is what the last-month code "30" sends.
     */
    private void sent(String path, String day, String endDate) {
        String body = StarSortTest.lastBody(backend, path);
        assertTrue(body, body.contains("\"day\":\"" + day + "\""));
        if (endDate != null) assertTrue(body, body.contains("\"endDate\":\"" + endDate + "\""));
    }

    @Test
    public void dashboardShowsEachModuleFromItsReplyAndItsRowsOpenTheirScreens() throws Exception {
        LinearLayout c = dashboard();
        assertEquals(12, c.getChildCount());
        assertEquals("昨日收到差评5条，其中偏咸提及最多", text(c.getChildAt(0), R.id.tvMsgtext));
        // Children 1 to 4 are the new-comment, takeaway, good-rate and problem modules, in that
        // order.
        View o2o = c.getChildAt(1), waimai = c.getChildAt(2), rate = c.getChildAt(3), problems = c.getChildAt(4);
        assertEquals("128", text(o2o, R.id.newCommen));
        assertEquals("95%", text(o2o, R.id.tv_newCommen));
        assertEquals("外卖平台", text(waimai, R.id.tvNameSH));
        assertEquals("80%", text(waimai, R.id.tv_newbadCommen));
        assertEquals("92%", text(rate, R.id.tvGoodRateP));
        LinearLayout shops = rate.findViewById(R.id.llGoodRateContent);
        assertEquals("共41条评论", text(shops.getChildAt(1), R.id.tvNUmsRight));
        // In the good-rate shop list, the tvDiRight marker is gone on the first shop and visible
        // on the second.
        assertEquals(View.GONE, shown(shops.getChildAt(0), R.id.tvDiRight));
        assertEquals(View.VISIBLE, shown(shops.getChildAt(1), R.id.tvDiRight));
        assertEquals("23", text(problems, R.id.tvChupinNum));
        assertEquals("偏咸问题较多的门店", text(problems, R.id.tvShizz));
        assertEquals(4, ((LinearLayout) problems.findViewById(R.id.llLeft)).getChildCount());
        View problemShop = ((LinearLayout) problems.findViewById(R.id.llRight)).getChildAt(1);
        assertEquals("样例餐饮(南山店)", text(problemShop, R.id.tvQuest_tcv));
        assertEquals("42", text(((LinearLayout) c.getChildAt(5).findViewById(R.id.llDanpintijiContent)).getChildAt(0), R.id.tvCaipinCount));
        View race = ((LinearLayout) c.getChildAt(6).findViewById(R.id.llMendianjingpinContent)).getChildAt(1);
        assertEquals("4.4", text(race, R.id.tvjintaio));
        assertEquals("46人", text(c.getChildAt(7), R.id.huitouRenNum));
        assertEquals("960元", text(c.getChildAt(7), R.id.liushikeNumGuziNum));
        LinearLayout often = c.getChildAt(8).findViewById(R.id.llOfenGoContent);
        assertEquals(3, often.getChildCount());
        assertEquals("火锅  人均98元", text(often.getChildAt(0), R.id.tvDesc));
        assertEquals("36", text(c.getChildAt(9), R.id.tvWeiboNum));
        LinearLayout articles = c.getChildAt(10).findViewById(R.id.llOfenGoContent19);
        assertEquals("860·阅读", text(articles.getChildAt(1), R.id.tvYuedu));

        // Each tap starts a screen with the shop or keyword as extras. nextStarted removes the
        // intent it returns, so each check sees only the intent from the tap just before it.
        Host.click(shops.getChildAt(1));
        Intent next = Host.nextStarted();
        assertEquals(FumianpingjiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("样例餐饮(福田店)", next.getStringExtra("branch"));
        Host.click(problemShop);
        next = Host.nextStarted();
        assertEquals("偏咸", next.getStringExtra("keyword"));
        assertEquals(0, next.getIntExtra("d", -1));
        Host.click(race);
        next = Host.nextStarted();
        assertEquals(DuibiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("样例餐饮(福田店)", next.getStringExtra("branch"));
        Host.click(c.getChildAt(8).findViewById(R.id.tvSellMoreOfengo));
        next = Host.nextStarted();
        assertEquals(KequnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("day"));
    }

    @Test
    public void timeOptionsAndTheCustomRangeRequeryTheirPanelWithTheDaysTheyName() throws Exception {
        LinearLayout c = dashboard();
        View o2o = c.getChildAt(1), waimai = c.getChildAt(2);
        // today is taken once, and the expected dates below are computed from the same clock.
        String today = DateTime.now().toString("yyyy-MM-dd");
        // custom range: the dialog opens on the panel's own range and its confirm sends those dates
        pick(o2o, R.id.tvTimeOtwoo, R.id.tvZixuan);
        // The custom option opens a TimeDialog, and its confirm button is tapped through the field
        // directly.
        Host.click(((TimeDialog) ShadowDialog.getLatestDialog()).confirm);
        // The panel's own range runs from six days back to today, seven days inclusive: for a
        // today on day 10, day is day 4 and endDate is day 10.
        sent("Module/NewAddComment", DateTime.now().minusDays(6).toString("yyyy-MM-dd"), today);
        assertEquals("自选时间  ▼", text(o2o, R.id.tvTimeOtwoo));
        // last month sends the code "30"; the reply's changes show against last month
        pick(o2o, R.id.tvTimeOtwoo, R.id.tvShangyue);
        sent("Module/NewAddComment", "30", "");
        assertEquals("530", text(o2o, R.id.newCommen));
        assertEquals("较上月+12.5%", text(o2o, R.id.bi1));
        assertEquals("较上月-3%", text(o2o, R.id.bi2));
        // last week sends Monday to Sunday and hides the comparisons
        pick(o2o, R.id.tvTimeOtwoo, R.id.tvShangzhou);
        DateTime lastWeek = DateTime.now().minusWeeks(1);
        // withDayOfWeek(1) and withDayOfWeek(7) are the Monday and Sunday of the week one week
        // back.
        sent("Module/NewAddComment", lastWeek.withDayOfWeek(1).toString("yyyy-MM-dd"), lastWeek.withDayOfWeek(7).toString("yyyy-MM-dd"));
        assertEquals(View.GONE, shown(o2o, R.id.bi1));
        // the takeaway page queries its own endpoint and keeps its own range for its links
        int o2oCount = StarSortTest.count(backend, "Module/NewAddComment");
        pick(waimai, R.id.tvTimeOtwoo, R.id.tvShangyue);
        sent("module/WaimaiComment", "30", "");
        assertEquals(o2oCount, StarSortTest.count(backend, "Module/NewAddComment"));
        assertEquals(View.GONE, shown(waimai, R.id.rlBadCommentNew));
        Host.click(waimai.findViewById(R.id.rlBadComment));
        Intent next = Host.nextStarted();
        assertEquals(OTwoOActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("-1", next.getStringExtra("star"));
        assertTrue(next.getBooleanExtra("waimai", false));
        // For last month, startTime is the first day of the previous month. From any day in March,
        // for example, it is the first of February.
        assertEquals(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01", next.getStringExtra("startTime"));
        Host.click(o2o.findViewById(R.id.rlNewComment));
        next = Host.nextStarted();
        // The new-comment link still carries last week's Monday as startTime, because each panel
        // keeps its own range.
        assertEquals(lastWeek.withDayOfWeek(1).toString("yyyy-MM-dd"), next.getStringExtra("startTime"));
        assertTrue(!next.getBooleanExtra("waimai", true));
        // panels with their own menus: often-go (近3月 / 近半年 / 近一年), shop race (近3月), social custom range
        View often = c.getChildAt(8);
        // This menu reuses the option ids with other meanings. tvShangzhou is the three-month
        // option and sends "3", and tvZixuan is the one-year option and sends "12".
        pick(often, R.id.tvTimeOtwoo9, R.id.tvShangzhou);
        sent("Module/OftenGo", "3", null);
        pick(often, R.id.tvTimeOtwoo9, R.id.tvZixuan);
        sent("Module/OftenGo", "12", null);
        assertEquals("近一年  ▼", text(often, R.id.tvTimeOtwoo9));
        pick(c.getChildAt(6), R.id.tvTimeOtwoo7, R.id.tvShangzhou);
        sent("Module/Shop3race", "3", null);
        assertEquals("近3月  ▼", text(c.getChildAt(6), R.id.tvTimeOtwoo7));
        pick(c.getChildAt(9), R.id.tvTimeOtwoo3, R.id.tvShangzhou);
        // The social panel's custom dialog opens on one month ending yesterday. On the 15th of a
        // month, it runs from the 16th of the previous month to the 14th.
        Host.click(((TimeDialog) ShadowDialog.getLatestDialog()).confirm);
        sent("Module/SnsMedia", DateTime.now().minusMonths(1).plusDays(1).toString("yyyy-MM-dd"),
                DateTime.now().minusDays(1).toString("yyyy-MM-dd"));
        // a problem keyword row asks for its shops and heads the shop column
        View problems = c.getChildAt(4);
        // The first tap on keyword row 2 selects it, requeries its shops and renames the shop
        // column's heading.
        Host.click(((LinearLayout) problems.findViewById(R.id.llLeft)).getChildAt(2));
        assertTrue(StarSortTest.lastBody(backend, "module/KeywordShopLs").contains("\"keyword\":\"上菜慢\""));
        assertEquals("上菜慢问题较多的门店", text(problems, R.id.tvShizz));
        assertEquals("样例餐饮(福田店)", text(((LinearLayout) problems.findViewById(R.id.llRight)).getChildAt(1), R.id.tvQuest_tcv));
        // tapped again, the chosen keyword opens its negative reviews (tag fw = service, d 1)
        Host.click(((LinearLayout) problems.findViewById(R.id.llLeft)).getChildAt(2));
        next = Host.nextStarted();
        assertEquals(FumianpingjiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上菜慢", next.getStringExtra("keyword"));
        assertEquals(1, next.getIntExtra("d", -1));
    }
}
