/*
 * Robolectric tests for ChupinQuest and MendianDetailActivity: each launches a screen with branch,
 * type or geo extras, waits with Host.idle, and checks text, visibility, map markers, the recorded
 * request bodies and the intents that clicks start. start() takes a backend from Host and signs in
 * before each test, and stop() stops it afterwards, so the bodies and counts a check reads come
 * from its own test. intent() builds an explicit intent for a screen class in the Robolectric
 * application context.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.question.ChupinQuest;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old shop detail page and a shop's problems by type, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class OldShopDetailTest {
    /**
     * The branch sent to every screen here and expected back in titles and forwarded extras.
     */
    private static final String SHOP = "样例餐厅(人民广场店)";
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

    /**
     * Builds an intent aimed only at the given activity class; callers chain the extras they need
     * onto it.
     */
    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void shopProblemsListKeywordsWithCommentsAndOpenNegativeReviews() throws Exception {
        // the old shop detail's 出品 entry: branch and type 0
        Activity a = Host.launch(intent(ChupinQuest.class).putExtra("branch", SHOP).putExtra("type", 0));
        Host.idle(1000);
        // Type 0 gives the 出品问题 title and the 7-day default heading.
        assertTrue(text(a, R.id.tvTitle).startsWith(SHOP + "出品问题"));
        assertEquals("7天内统计", text(a, R.id.tvTimeTitle));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleView);
        // Two keywords in the reply, with 太咸 first at 16.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        View first = row(rv, 0);
        assertEquals("太咸", text(first, R.id.tvName));
        assertEquals("16", text(first, R.id.tvNum));
        // its comment and the see-more tile
        RecyclerView comments = (RecyclerView) first.findViewById(R.id.recyclerView);
        // The first keyword's nested list holds two items: its single comment at index 0 and a
        // see-more tile.
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("红烧肉太咸了", text(row(comments, 0), R.id.tvShopName));
        View second = row(rv, 1);
        assertEquals("分量少", text(second, R.id.tvName));
        // A keyword with no comments hides its nested list instead of showing only the see-more
        // tile.
        assertEquals(View.GONE, second.findViewById(R.id.recyclerView).getVisibility());
        // The second bar's width is checked as half the first's by integer division, so a first
        // width of 400 px expects 200 px.
        assertEquals(first.findViewById(R.id.tvRate).getLayoutParams().width / 2,
                second.findViewById(R.id.tvRate).getLayoutParams().width);

        // Clicking the keyword name forwards keyword, branch, day "7" and d 0.
        Host.click(first.findViewById(R.id.tvName));
        Intent next = Host.nextStarted();
        assertEquals(FumianpingjiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("太咸", next.getStringExtra("keyword"));
        assertEquals(SHOP, next.getStringExtra("branch"));
        assertEquals("7", next.getStringExtra("day"));
        // The default of -1 makes a missing d fail the check instead of reading as 0.
        assertEquals(0, next.getIntExtra("d", -1));
    }

    @Test
    public void shopProblemsOfATypeWithNoKeywordsShowTheEmptyView() throws Exception {
        Activity a = Host.launch(intent(ChupinQuest.class).putExtra("branch", SHOP).putExtra("type", 1));
        // Type 1 gives the 环境问题 title.
        Host.idle(1000);
        assertTrue(text(a, R.id.tvTitle).startsWith(SHOP + "环境问题"));
        // The regex accepts type 1 as either a JSON string or a number.
        assertTrue(StarSortTest.lastBody(backend, "Analysis/KeywordAnal").matches(".*\"type\":\"?1\"?.*"));
        // The reply for this type has no keywords, so the empty view shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void oldShopDetailShowsTheWeekAndOpensItsScreens() throws Exception {
        // as the old dashboard's good-rate row opens it: the shop and its position
        Activity a = Host.launch(intent(MendianDetailActivity.class).putExtra("branch", SHOP)
                .putExtra("geo", new Geo("31.23", "121.47")));
        // Several requests feed this page, so it waits longer than the list screens do.
        Host.idle(1200);
        assertEquals(SHOP, text(a, R.id.tvTitle));
        assertEquals("7天内统计", text(a, R.id.tvTimeTitle));
        // the map: one marker at the shop, its info window naming the shop, the camera at zoom 14
        MapView map = (MapView) a.findViewById(R.id.mapView);
        // Markers are read from the map's on-screen list: exactly one, at the geo extra's
        // coordinates to within 1e-6.
        Marker marker = map.getMap().getMapScreenMarkers().get(0);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals(31.23, marker.getPosition().latitude, 1e-6);
        assertEquals(121.47, marker.getPosition().longitude, 1e-6);
        assertTrue(marker.isInfoWindowShown());
        // The info window's tv_dawang sits under the map view and shows the branch.
        assertEquals(SHOP, text(map, R.id.tv_dawang));
        assertEquals(14f, map.getMap().getCameraPosition().zoom, 0f);
        // web comments: rate, new ones and the good/bad split
        assertEquals("75%", text(a, R.id.tvGoodCommentRate));
        // 40 new comments split into 30 good and 10 bad: 30/40 = 75% and 10/40 = 25%.
        assertEquals("40条", text(a, R.id.tvIncreateNum));
        assertEquals("30条(75%)", text(a, R.id.tvGoodCommentRateBelow));
        assertEquals("10条(25%)", text(a, R.id.tvBadCommentRateBelow));
        // problems by type
        assertEquals("50%", text(a, R.id.tvDazhongdianpingRate));
        assertEquals("6条", text(a, R.id.tvDazhongdianpingRateNum));
        assertEquals("3条", text(a, R.id.tvNuomiRateNum));
        assertEquals("新增签到微博9条", text(a, R.id.tvWeiboNum));
        assertEquals("30天内回头客18人，最常去样例餐厅(徐家汇店)", text(a, R.id.tvQunkeDesc));
        // the return figure asks for 30 days in the 7-day view
        assertTrue(StarSortTest.lastBody(backend, "stores/goback").matches(".*\"day\":\"30\".*"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.barChartDuibi).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lineChartQuest).getVisibility());

        // five opinion rows: problems count new ones, environment and service the bad ones
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.llQuestAny);
        // Five rows are built from the replies: index 0 is 出品问题 with keyword 太咸 and +6 new, and
        // indexes 2 and 3 read +4 and +12.
        assertEquals(5, rows.getChildCount());
        assertEquals("出品问题", text(rows.getChildAt(0), R.id.tvQuestTitle));
        assertEquals("太咸", text(rows.getChildAt(0), R.id.tvQuestDesc));
        assertEquals("+6", text(rows.getChildAt(0), R.id.tvQuestNum));
        assertEquals("+4", text(rows.getChildAt(2), R.id.tvQuestNum));
        assertEquals("+12", text(rows.getChildAt(3), R.id.tvQuestNum));
        // pull to refresh rebuilds the five rows rather than adding five more
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swf))).onRefresh();
        Host.idle(1200);
        // Still five rows after the refresh: they are rebuilt, not appended, so adding without
        // clearing would show ten.
        assertEquals(5, rows.getChildCount());

        // Row 2 opens ChupinQuest with type 2, row 3 opens DanpintijiActivity, and row 4 opens
        // MudiCommentActivity with the branch.
        Host.click(rows.getChildAt(2));
        Intent next = Host.nextStarted();
        assertEquals(ChupinQuest.class.getName(), next.getComponent().getClassName());
        assertEquals(SHOP, next.getStringExtra("branch"));
        // The -1 default makes a missing type fail instead of matching a real type.
        assertEquals(2, next.getIntExtra("type", -1));
        Host.click(rows.getChildAt(3));
        assertEquals(DanpintijiActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.click(rows.getChildAt(4));
        next = Host.nextStarted();
        assertEquals(MudiCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SHOP, next.getStringExtra("branch"));
        Host.click(a.findViewById(R.id.tvSeeMoreWeibo));
        next = Host.nextStarted();
        assertEquals(ShejiaoActivity.class.getName(), next.getComponent().getClassName());
        // tvSeeMoreWeibo opens ShejiaoActivity with qiandao true.
        assertTrue(next.getBooleanExtra("qiandao", false));
        Host.click(a.findViewById(R.id.tvSeeMoreSame));
        assertEquals(DuibiActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.click(a.findViewById(R.id.tvSeeMorePeople));
        next = Host.nextStarted();
        assertEquals(KequnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SHOP, next.getStringExtra("branch"));
    }

    @Test
    public void oldShopDetailComparisonTabsAndPeriodRequery() throws Exception {
        Activity a = Host.launch(intent(MendianDetailActivity.class).putExtra("branch", SHOP)
                .putExtra("geo", new Geo("", "")));
        Host.idle(1200);
        // no position: the marker has nowhere to show
        assertEquals(0, ((MapView) a.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());
        assertTrue(a.findViewById(R.id.tvZong).isSelected());
        // By default tvZong is selected and ComparedSame is sent tag zong with type week, labelled
        // 环比上周.
        assertTrue(StarSortTest.lastBody(backend, "stores/ComparedSame").contains("\"tag\":\"zong\",\"type\":\"week\""));
        assertEquals("环比上周", text(a, R.id.tvHuanbi));
        // 出品 tab
        Host.click(a.findViewById(R.id.tvChupin));
        Host.idle(500);
        assertTrue(a.findViewById(R.id.tvChupin).isSelected());
        assertFalse(a.findViewById(R.id.tvZong).isSelected());
        // The 出品 tab resends ComparedSame with tag cj and deselects tvZong.
        assertTrue(StarSortTest.lastBody(backend, "stores/ComparedSame").contains("\"tag\":\"cj\""));
        // month analysis from the period popup
        Host.click(a.findViewById(R.id.tvZhoufenxi));
        View pop = DishItemAnalysisTest.popup().getContentView();
        // tvZhexianStar in the period popup picks the month view.
        Host.click(pop.findViewById(R.id.tvZhexianStar));
        Host.idle(500);
        // The tag stays cj while the type changes to month, and the labels change to 同比去年 and
        // 环比上月.
        assertTrue(StarSortTest.lastBody(backend, "stores/ComparedSame").contains("\"tag\":\"cj\",\"type\":\"month\""));
        assertEquals("同比去年", text(a, R.id.i2));
        assertEquals("环比上月", text(a, R.id.tvHuanbi));
        // 环境 has no comparison data: the chart gives way to the retry text
        Host.click(a.findViewById(R.id.tvHuanjing));
        Host.idle(500);
        // 环境 has no comparison data, so the chart is hidden and tvQuestError is shown in its
        // place.
        assertEquals(View.GONE, a.findViewById(R.id.lineChartQuest).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvQuestError).getVisibility());
        // 问题分析 / 问题比例 switch
        Host.click(a.findViewById(R.id.tvRight));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llQuestAny).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llQuestRate).getVisibility());
    }

    @Test
    public void oldShopDetailWebCommentFailureOffersARetry() throws Exception {
        Activity a = Host.launch(intent(MendianDetailActivity.class).putExtra("branch", "样例餐厅(西湖店)")
                .putExtra("geo", new Geo("30.25", "120.15")));
        Host.idle(1200);
        // This branch's WebComment reply fails, so tvErrorTop shows at load.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvErrorTop).getVisibility());
        int before = StarSortTest.count(backend, "stores/WebComment");
        // Counting before and after proves that one tap sends exactly one more WebComment request;
        // the retry fails again, so the error view stays visible.
        Host.click(a.findViewById(R.id.tvErrorTop));
        Host.idle(800);
        assertEquals(before + 1, StarSortTest.count(backend, "stores/WebComment"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvErrorTop).getVisibility());
    }
}
