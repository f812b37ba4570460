package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.ChupinfenxiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.QuestionPaoxiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud;
import cc.syrenex.qbg.bossqbg.util.ACache;
import cc.syrenex.qbg.bossqbg.util.SpUtilKt;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The analysis tab (分析, AnalysisFragment) of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class AnalysisTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn backend;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Signed in, the main screen started, the 分析 tab tapped; returns the tab's view. */
    private View openTab(File data) throws Exception {
        backend = Host.backend(data);
        Host.signedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.idle(500);
        while (Host.nextStarted() != null) {
            // activities the home tab asked for on its own
        }
        Host.click(main.findViewById(R.id.rlMendian));
        Host.idle(1000);
        return main.getSupportFragmentManager().findFragmentByTag("mendianFragment").getView();
    }

    private View openTab() throws Exception {
        return openTab(new File("stubs/backend-data"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String startedWith(String key) {
        Intent i = Host.nextStarted();
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + i.getExtras().get(key);
    }

    /** A copy of the sample data with some replies replaced (path, json, path, json, ...). */
    private File dataWith(String... replies) throws IOException {
        Path from = new File("stubs/backend-data").toPath();
        Path to = tmp.newFolder("data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q);
            }
        }
        for (int i = 0; i < replies.length; i += 2) {
            Files.write(to.resolve(replies[i]), replies[i + 1].getBytes("UTF-8"));
        }
        return to.toFile();
    }

    /** Picks the row at pos in the area pop-up that the tapped view opened. */
    private static void pickArea(int pos, String name) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(name, text(list.getChildAt(pos), R.id.tvShop));
        Host.click(list.getChildAt(pos));
        Host.idle(500);
    }

    // Job 21: the area KPI panel, its rate notes and the area picker.
    @Test
    public void kpiPanelFollowsTheAreaPicker() throws Exception {
        View tab = openTab();

        assertTrue(text(tab, R.id.tvTitleLeft).startsWith("全部区域"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llInd).getVisibility());
        assertEquals("12", text(tab, R.id.tvr22));
        assertEquals("220", text(tab, R.id.tvr2)); // 120 + 80 + 10 + crm 6 + 4
        assertEquals("92%↑", text(tab, R.id.tvr3));
        assertEquals("88%↓", text(tab, R.id.tvr4));
        assertEquals("60%↑", text(tab, R.id.tvr5));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.c4).getVisibility());
        PieChart pie = tab.findViewById(R.id.pieChart);
        assertEquals(4, pie.getData().getDataSetByIndex(0).getEntryCount()); // o2o, waimai, weibo, first crm
        assertEquals(6f, pie.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);

        Host.click(tab.findViewById(R.id.tvr3));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Rlsadsad).getVisibility());
        assertEquals("数据说明\n环比上涨2%\n2019-01-08~2019-01-14 O2O好评率：92%\n2019-01-01~2019-01-07 O2O好评率：90%\n",
                text(tab, R.id.tvsadmhh));
        Host.click(tab.findViewById(R.id.sdaaskgz));
        assertEquals(View.GONE, tab.findViewById(R.id.Rlsadsad).getVisibility());

        Host.click(tab.findViewById(R.id.tvTitleLeft));
        pickArea(1, "华东区");
        assertTrue(StarSortTest.lastBody(backend, "Analysis/MarketPanel").contains("\"marketId\":2"));
        assertTrue(StarSortTest.lastBody(backend, "plate/ProblemLeiDa").contains("\"marketId\":2"));
        assertTrue(text(tab, R.id.tvTitleLeft).startsWith("华东区"));
        assertEquals("4", text(tab, R.id.tvr22));
        assertEquals("72", text(tab, R.id.tvr2));
        Host.click(tab.findViewById(R.id.tvl3));
        assertTrue(text(tab, R.id.tvsadmhh).startsWith("数据说明\n环比下降1%\n"));
    }

    @Test
    public void unreadableCachedPanelIsLoadedFromTheServer() throws Exception {
        ACache.Companion.get().put("cc.syrenex.qbg.bossqbg.ui.screen.activity.AnalysisFragmentmarketPanel", "{\"code\":200,");
        View tab = openTab();

        assertTrue(StarSortTest.count(backend, "Analysis/MarketPanel") > 0);
        assertEquals("12", text(tab, R.id.tvr22));
        assertFalse(((SwipeRefreshLayout) tab.findViewById(R.id.swf)).isRefreshing());
    }

    // Job 22: problem radar, trend, keywords with their shops, tag cloud; taps open 问题剖析.
    @Test
    public void problemPanelsAndTheirPicks() throws Exception {
        View tab = openTab();

        assertEquals("12", text(tab, R.id.tvZongheNum));
        assertEquals("+20%", text(tab, R.id.tvZongheRate));
        assertEquals("8", text(tab, R.id.tvFuwuNum));
        assertEquals("-10%", text(tab, R.id.tvFuwuRate));
        assertEquals("+0%", text(tab, R.id.tvHuanjingRate));
        RadarChart radar = tab.findViewById(R.id.radarChart);
        assertEquals(3, radar.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(8f, radar.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        LineChart line = tab.findViewById(R.id.lineChart);
        assertEquals(3, line.getData().getDataSetCount());
        assertEquals(7f, line.getData().getDataSetByIndex(0).getEntryForIndex(5).getY(), 0f);
        assertEquals("2019-01-08", text(tab, R.id.tvStart));
        assertEquals("2019-01-14", text(tab, R.id.tvEnd));

        LinearLayout keywords = tab.findViewById(R.id.llLeft);
        LinearLayout shops = tab.findViewById(R.id.llRight);
        assertEquals(4, keywords.getChildCount()); // header + 3
        assertEquals("上菜慢问题较多的门店", text(tab, R.id.tvShizz));
        assertEquals("上菜慢", text(keywords.getChildAt(1), R.id.tvQuest_tcv));
        assertEquals("1.", text(keywords.getChildAt(1), R.id.tvLeftNum));
        assertEquals(4, shops.getChildCount());
        assertEquals("样例餐饮(中关村店)", text(shops.getChildAt(1), R.id.tvQuest_tcvnew));
        Host.click(keywords.getChildAt(2));
        assertTrue(StarSortTest.lastBody(backend, "plate/KeywordShopLs").contains("\"keyword\":\"偏咸\""));
        assertEquals("偏咸问题较多的门店", text(tab, R.id.tvShizz));
        assertEquals(3, shops.getChildCount());
        assertEquals("样例餐饮(国贸店)", text(shops.getChildAt(1), R.id.tvQuest_tcvnew));
        assertEquals("3", text(shops.getChildAt(1), R.id.tvQuest_tcvNumnew));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlCiyun).getVisibility());
        WordCloud cloud = tab.findViewById(R.id.webYuqingProblem);
        assertEquals(4, cloud.getAdapter().getCount());
        cloud.getOnWordClickListener().onClick(); // a tap on the cloud shows it enlarged, with wordCloudMax
        Host.idle(300);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlB).getVisibility());
        LinearLayout big = tab.findViewById(R.id.llCOnteets);
        assertEquals(1, big.getChildCount());
        assertEquals(5, ((WordCloud) big.findViewById(R.id.sssssw)).getAdapter().getCount());
        Host.click(tab.findViewById(R.id.rlB));
        assertEquals(View.GONE, tab.findViewById(R.id.rlB).getVisibility());

        Host.click(tab.findViewById(R.id.tvShangZho));
        assertTrue(StarSortTest.lastBody(backend, "plate/ProblemLeiDa").contains("\"day\":\"7\""));
        assertTrue(StarSortTest.lastBody(backend, "plate/QuestionTrend").contains("\"day\":\"7\""));
        assertTrue(tab.findViewById(R.id.tvShangZho).isSelected());
        assertFalse(tab.findViewById(R.id.tvJinqitian).isSelected());
        assertEquals("40", text(tab, R.id.tvZongheNum));

        Host.click(tab.findViewById(R.id.tv_q1));
        assertEquals("QuestionPaoxiActivity:1", startedWith("problemCode"));
        Host.click(tab.findViewById(R.id.tvFuwuNum));
        assertEquals("QuestionPaoxiActivity:2", startedWith("problemCode"));
        Host.click(tab.findViewById(R.id.tv_q3));
        assertEquals("QuestionPaoxiActivity:3", startedWith("problemCode"));
        Host.click(tab.findViewById(R.id.lineChart));
        assertEquals("QuestionPaoxiActivity:1", startedWith("problemCode"));
    }

    // Job 23: returning and lost customers, with their own range, opening HuiTouLiushikeActivity.
    @Test
    public void returningAndLostCustomers() throws Exception {
        View tab = openTab();

        assertEquals("46", text(tab, R.id.huitouRenNum));
        assertEquals("3680", text(tab, R.id.kedanguzengNum));
        assertEquals("12", text(tab, R.id.liushiRenNum));
        assertEquals("960", text(tab, R.id.sunshiNum));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl4).getVisibility());

        int leida = StarSortTest.count(backend, "plate/ProblemLeiDa");
        Host.click(tab.findViewById(R.id.tvShangZhoO));
        assertTrue(StarSortTest.lastBody(backend, "Module/BackLoss").contains("\"day\":\"7\""));
        assertEquals(leida, StarSortTest.count(backend, "plate/ProblemLeiDa")); // the question panels keep their range
        assertEquals("320", text(tab, R.id.huitouRenNum));
        assertEquals("7600", text(tab, R.id.sunshiNum));

        Host.click(tab.findViewById(R.id.llhuitou));
        Intent back = Host.nextStarted();
        assertEquals(HuiTouLiushikeActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.hasExtra("isTwo"));
        Host.click(tab.findViewById(R.id.jaksdhas));
        assertEquals("HuiTouLiushikeActivity:true", startedWith("isTwo"));
    }

    // Job 24: item-mention risers and fallers, top five, by count or by percentage.
    @Test
    public void itemRisersAndFallers() throws Exception {
        View tab = openTab();

        LinearLayout up = tab.findViewById(R.id.llDanpinLeft);
        LinearLayout down = tab.findViewById(R.id.llDanpinRight);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llDanpingtiji).getVisibility());
        assertEquals("2019-01-08~2019-01-14", text(tab, R.id.tvDanpinTime));
        assertEquals("顾客提及增量Top5", text(tab, R.id.tvDanpinQusstiem));
        assertEquals("顾客提及减量Top5", text(tab, R.id.tvDanpinShizz));
        assertEquals(6, up.getChildCount()); // header + five of six
        assertEquals("毛肚", text(up.getChildAt(1), R.id.tvQuest_tcv));
        assertEquals("+30", text(up.getChildAt(1), R.id.tvQuest_tcvNum));
        assertEquals(4, down.getChildCount());
        assertEquals("-8", text(down.getChildAt(1), R.id.tvQuest_tcvNum));

        Host.click(tab.findViewById(R.id.tvZengfu));
        assertTrue(StarSortTest.lastBody(backend, "plate/Item").contains("\"type\":\"1\""));
        assertEquals("顾客提及增幅Top5", text(tab, R.id.tvDanpinQusstiem));
        assertEquals(3, up.getChildCount());
        assertEquals("+50%", text(up.getChildAt(1), R.id.tvQuest_tcvNum));
        assertEquals("-20%", text(down.getChildAt(1), R.id.tvQuest_tcvNum));

        Host.click(tab.findViewById(R.id.tvSeemoreq));
        assertEquals("ChupinfenxiActivity:true", startedWith("two"));
    }

    // Failed or empty replies: the panel's error text (a tap retries), the hidden tag cloud.
    @Test
    public void failedAndEmptyReplies() throws Exception {
        View tab = openTab(dataWith(
                "plate/ProblemLeiDa.json", "{\"code\":500,\"message\":\"error\"}",
                "plate/ProblemAn.json", "{\"code\":200,\"message\":\"ok\"}",
                "plate/ProblemTagCloud.json", "{\"code\":200,\"message\":\"ok\",\"data\":{\"wordCloud\":[],\"wordCloudMax\":[]}}"));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvErrorTop).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvErrorTop44).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rlCiyun).getVisibility());
        int leida = StarSortTest.count(backend, "plate/ProblemLeiDa");
        Host.click(tab.findViewById(R.id.tvErrorTop));
        assertEquals(leida + 1, StarSortTest.count(backend, "plate/ProblemLeiDa"));
    }

    // Job 7: a return to the foreground (App.analysisRefresh) reloads the area list once; the
    // refresh flag reloads every panel once; pull to refresh reloads the panels.
    @Test
    public void reloadsOnForegroundFlagAndPull() throws Exception {
        View tab = openTab();
        int markets = StarSortTest.count(backend, "stores/GetMarketList");
        int panel = StarSortTest.count(backend, "Analysis/MarketPanel");
        int backLoss = StarSortTest.count(backend, "Module/BackLoss");

        App.Companion.getApp().setAnalysisRefresh(true);
        controller.pause().resume();
        Host.idle(600);
        assertFalse(App.Companion.getApp().getAnalysisRefresh());
        assertTrue(StarSortTest.count(backend, "stores/GetMarketList") > markets);
        assertEquals(panel, StarSortTest.count(backend, "Analysis/MarketPanel"));

        SpUtilKt.putAnaRefresh(true);
        Host.click(main.findViewById(R.id.rlIndex));
        Host.click(main.findViewById(R.id.rlMendian));
        Host.idle(600);
        assertFalse(SpUtilKt.getAnaRefresh());
        assertEquals(panel + 1, StarSortTest.count(backend, "Analysis/MarketPanel"));

        SwipeRefreshLayout swf = tab.findViewById(R.id.swf);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swf)).onRefresh();
        Host.idle(800);
        assertEquals(panel + 2, StarSortTest.count(backend, "Analysis/MarketPanel"));
        assertEquals(backLoss + 2, StarSortTest.count(backend, "Module/BackLoss"));
    }
}
