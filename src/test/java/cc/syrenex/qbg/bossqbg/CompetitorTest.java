/*
 * Robolectric tests drive the competitor-comparison screens against a backend that start creates
 * before each test and stop shuts down after it. Each test launches a screen, waits with Host.idle
 * and clicks views. It then checks the rendered text and the JSON bodies the screens sent, read
 * back through StarSortTest.lastBody, StarSortTest.count or backend.requests(). toDuibi builds the
 * comparison screen's intent by clicking the first shop of the list screen, so three tests start
 * from the same shop. Screens opened for a result are checked through their request code and
 * intent, and their result is fed back with receiveResult.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.ChangeDuibiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.Geo;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.JingduiAnaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopSadRespon;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.MapActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailActivity;

import com.amap.api.maps2d.MapView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.SocialMediaTest.popupView;
import static cc.syrenex.qbg.bossqbg.SocialMediaTest.row;
import static cc.syrenex.qbg.bossqbg.SocialMediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Competitor analysis: own shops, the 3-km comparison, its map, and changing the compared shops (jobs 59-60). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class CompetitorTest {
    /**
     * Replaced in start and stopped in stop. Every request count and last body the tests read
     * comes from this instance.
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

    /**
     * Opens the shop list, waits for it to load, clicks row 0 and returns the intent that click
     * started for a result. It does not launch that intent, so each caller launches it and can
     * cast the activity itself.
     */
    private Intent toDuibi() {
        JingduiAnaActivity a = Host.launch(JingduiAnaActivity.class);
        Host.idle(1000);
        row(a.findViewById(R.id.recyclerView), 0).performClick();
        // The click is expected to have started an activity for a result. Here that is the
        // comparison screen for the shop whose title the next test checks.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void shopsAreListedSortedAndFilteredByAreaAndOpenTheComparison() {
        JingduiAnaActivity a = Host.launch(JingduiAnaActivity.class);
        Host.idle(1000);
        View list = a.findViewById(R.id.recyclerView);
        // Rows 0 and 1 hold different shops. Name and O2O share are read from row 1, the take-out
        // and question counts from row 0.
        assertEquals("杭州·解放路店", text(row(list, 1), R.id.tvShopName));
        assertEquals("85%", text(row(list, 1), R.id.tvO2O));
        assertEquals("12", text(row(list, 0), R.id.tvWaimai));
        assertEquals("3", text(row(list, 0), R.id.tvQuestCount));
        View root = a.getWindow().getDecorView();
        assertEquals("全部区域  ▼", text(root, R.id.tvTitleTime));

        // The tvTwo header cycles through three states. The first click asks the server with sort
        // -1 and adds a down arrow. The second sends sort 1 and an up arrow. The third restores
        // the plain label.
        Host.click(a.findViewById(R.id.tvTwo));
        assertTrue(StarSortTest.lastBody(backend, "threekm/ShopList").contains("\"sort\":\"-1\""));
        assertEquals("好评率 ↓", text(root, R.id.tvTwo));
        // While a sort on this column is active, the matching cell in the rows is marked selected.
        // Resetting the sort clears the mark again.
        assertTrue(row(list, 0).findViewById(R.id.tvO2O).isSelected());
        Host.click(a.findViewById(R.id.tvTwo));
        assertTrue(StarSortTest.lastBody(backend, "threekm/ShopList").contains("\"sort\":\"1\""));
        assertEquals("好评率 ↑", text(root, R.id.tvTwo));
        Host.click(a.findViewById(R.id.tvTwo));
        assertEquals("好评率", text(root, R.id.tvTwo));
        assertFalse(row(list, 0).findViewById(R.id.tvO2O).isSelected());
        // tvShop sorts by a different column and sends its own code, -2.
        Host.click(a.findViewById(R.id.tvShop));
        assertTrue(StarSortTest.lastBody(backend, "threekm/ShopList").contains("\"sort\":\"-2\""));

        // The area popup's row 1 sends marketId 2 and renames the title. After the reload the list
        // holds a single shop.
        Host.click(a.findViewById(R.id.tvTitleTime));
        row(popupView().findViewById(R.id.recyclerView), 1).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "threekm/ShopList").contains("\"marketId\":2"));
        assertEquals("华东区  ▼", text(root, R.id.tvTitleTime));
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());

        // Clicking the one remaining row opens the comparison with request code 33. Branch, pid,
        // marketId and geo are taken from that row and the chosen area.
        row(list, 0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(33, next.requestCode);
        assertEquals(DuibiActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("杭州·滨江店", next.intent.getStringExtra("branch"));
        assertEquals("p103", next.intent.getStringExtra("pid"));
        assertEquals(2, next.intent.getIntExtra("marketId", 0));
        // The latitude travels in a parcelable Geo and is compared within 0.00001.
        assertEquals(30.2084, ((Geo) next.intent.getParcelableExtra("geo")).getLat(), 0.00001);
    }

    @Test
    public void comparisonShowsCommentsStarsDishesAndTheMapOfTheRivals() throws Exception {
        DuibiActivity d = (DuibiActivity) Host.launch(toDuibi());
        Host.idle(1500);
        View root = d.getWindow().getDecorView();
        assertEquals("杭州·人民路店", text(root, R.id.tvTitle));
        assertEquals("甲味小厨(人民路店)", text(root, R.id.tv2));
        assertEquals("乙家食堂(中山店)", text(root, R.id.tv3));
        // The empty view stays hidden because the shop has rivals to compare against.
        assertEquals(View.GONE, d.findViewById(R.id.tvEmpty).getVisibility());
        BarChart bars = d.findViewById(R.id.barChartDuibi);
        // The stacked bar's entry at index 1 holds 26 as its first Y value. The left axis is
        // capped at 35 for this data.
        assertEquals(26f, bars.getData().getDataSetByIndex(0).getEntryForIndex(1).getYVals()[0], 0f);
        assertEquals(35f, bars.getAxisLeft().getAxisMaximum(), 0f);
        LineChart line = d.findViewById(R.id.lineChart);
        // Three line data sets, the same count as the three star rows checked below. Child 2 of
        // the star rows is the rival shown in tv3.
        assertEquals(3, line.getData().getDataSetCount());
        assertEquals("12-09", text(root, R.id.tvStart));
        assertEquals("甲味小厨(人民路店)", text(root, R.id.tvLiang2));
        LinearLayout stars = d.findViewById(R.id.sadalll);
        assertEquals(3, stars.getChildCount());
        assertEquals("乙家食堂(中山店)", text(stars.getChildAt(2), R.id.tttt1));

        // tvShangyu re-queries the good/bad comment counts for 30 days. The chart's entry 0 and
        // its axis maximum then follow the new reply, 120 and 135.
        Host.click(d.findViewById(R.id.tvShangyu));
        assertTrue(StarSortTest.lastBody(backend, "contrast/GoodBadComment").contains("\"day\":\"30\""));
        assertEquals(120f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getYVals()[0], 0f);
        assertEquals(135f, bars.getAxisLeft().getAxisMaximum(), 0f);
        // tvmeituan switches the star comparison's source. The first star row's rating then shows
        // 4.7 from that source's reply.
        Host.click(d.findViewById(R.id.tvmeituan));
        assertTrue(StarSortTest.lastBody(backend, "brand/commentStarPare").contains("\"source\":\"meituan\""));
        assertEquals(4.7f, ((com.iarcuschin.simpleratingbar.SimpleRatingBar) stars.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.001f);

        // tvTopRight pages the pager to item 1. On that page only the right arrow remains visible.
        Host.click(d.findViewById(R.id.tvTopRight));
        assertEquals(1, ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivArrowRight).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ivArrowLeft).getVisibility());
        // Four children in the dish list. Child index 2 carries the number 3 with its dish name,
        // and child 3 the sales figure 33.
        LinearLayout foods = d.findViewById(R.id.llFood);
        assertEquals(4, foods.getChildCount());
        assertEquals("3", text(foods.getChildAt(2), R.id.tvNum));
        assertEquals("水煮牛肉", text(foods.getChildAt(2), R.id.tvFoodName));
        assertEquals("33", text(foods.getChildAt(3), R.id.tvLiang));

        // ivMap opens MapActivity, which puts three markers on the map.
        Host.click(d.findViewById(R.id.ivMap));
        Intent toMap = Host.nextStarted();
        assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
        Activity map = Host.launch(toMap);
        assertEquals(3, ((MapView) map.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());
        // vvmap opens a second map screen. It gets a parcelable holding the own shop plus the two
        // compared shops, each geo as a "lat,lng" string.
        d.findViewById(R.id.vvmap).performClick();
        Intent toSmallMap = Host.nextStarted();
        cc.syrenex.qbg.bossqbg.ui.screen.duibi.FousShopGeo shops = toSmallMap.getParcelableExtra("data");
        assertEquals("杭州·人民路店", shops.getSelf().getShopName());
        assertEquals("30.2760,120.1570", shops.getFoucsLs().get(0).getGeo());
        assertEquals(2, shops.getFoucsLs().size());
    }

    @Test
    public void comparedShopsAreCancelledUnlessLockedAndTheRadiusIsPicked() throws Exception {
        DuibiActivity d = (DuibiActivity) Host.launch(toDuibi());
        Host.idle(1500);
        // ivXiugai opens the change screen with request code 11. The same intent is reused below
        // to deliver the result.
        Host.click(d.findViewById(R.id.ivXiugai));
        ShadowActivity.IntentForResult next = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(11, next.requestCode);
        assertEquals(ChangeDuibiActivity.class.getName(), next.intent.getComponent().getClassName());
        Activity c = Host.launch(next.intent);
        // Two compared shops. The first can be cancelled; the second is locked, so its button
        // shows the lock text and is disabled.
        LinearLayout top = c.findViewById(R.id.llTopContent);
        assertEquals(2, top.getChildCount());
        TextView free = top.getChildAt(0).findViewById(R.id.tvChange1);
        TextView locked = top.getChildAt(1).findViewById(R.id.tvChange1);
        assertEquals("取消对比", free.getText().toString());
        assertTrue(free.isEnabled());
        assertEquals("5天内不可取消", locked.getText().toString());
        assertFalse(locked.isEnabled());

        // Cancelling goes through a confirm dialog naming the shop. Only its positive button sends
        // CancelKmShop, with the compared shop's id k1 and the own shop's pid p101.
        free.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要取消对比门店“甲味小厨(人民路店)”吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "threekm/CancelKmShop").contains("\"id\":\"k1\""));
        assertTrue(StarSortTest.lastBody(backend, "threekm/CancelKmShop").contains("\"pid\":\"p101\""));
        // After a successful cancel the button is disabled, so the same shop cannot be cancelled
        // twice.
        assertFalse(free.isEnabled());

        // The radius picker starts at three kilometres; tvWu in its popup switches the label to
        // five.
        assertEquals("三公里  ▼", text(c.getWindow().getDecorView(), R.id.tvKeyM));
        Host.click(c.findViewById(R.id.tvKeyM));
        Host.click(popupView().findViewById(R.id.tvWu));
        assertEquals("五公里  ▼", text(c.getWindow().getDecorView(), R.id.tvKeyM));
        // Leaving the change screen sets RESULT_OK, which tells the comparison screen to reload.
        c.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // Counts KmShopByPid and HotFood requests before the result arrives. The checks below then
        // require exactly one more of each.
        int reloads = 0;
        for (String[] r : backend.requests()) if (r[0].endsWith("threekm/KmShopByPid")) reloads++;
        int foods = StarSortTest.count(backend, "contrast/HotFood");
        // Delivers the change screen's result to the comparison screen as if that screen had
        // finished.
        shadowOf(d).receiveResult(next.intent, Activity.RESULT_OK, null);
        Host.idle(1000);
        int after = 0;
        for (String[] r : backend.requests()) if (r[0].endsWith("threekm/KmShopByPid")) after++;
        assertEquals(reloads + 1, after);
        // the dish page asks again, for the same shop
        assertEquals(foods + 1, StarSortTest.count(backend, "contrast/HotFood"));
        assertTrue(StarSortTest.lastBody(backend, "contrast/HotFood").contains("\"pid\":\"p101\""));
    }

    /**
     * True when any recorded request's path ends with path and its body contains "pid":"<pid>".
     * Returns false when nothing matches. Because the closing quote is part of the searched text,
     * asked(path, "p10") would not match a body holding "pid":"p1001".
     */
    private boolean asked(String path, String pid) {
        for (String[] r : backend.requests()) if (r[0].endsWith(path) && r[1].contains("\"pid\":\"" + pid + "\"")) return true;
        return false;
    }

    @Test
    public void theOldShopDetailOpensTheComparisonOfItsShopByName() throws Exception {
        // 查看同商圈对比 passes only the shop's name; its pid and position come from the shop list
        Activity shop = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MendianDetailActivity.class)
                .putExtra("branch", "样例餐厅(人民广场店)").putExtra("geo", new cc.syrenex.qbg.bossqbg.ui.screen.comment.Geo("31.23", "121.47")));
        Host.idle(1200);
        // tvSeeMoreSame opens the comparison screen directly, not for a result.
        Host.click(shop.findViewById(R.id.tvSeeMoreSame));
        DuibiActivity d = (DuibiActivity) Host.launch(Host.nextStarted());
        Host.idle(1500);
        View root = d.getWindow().getDecorView();
        assertEquals("样例餐厅(人民广场店)", text(root, R.id.tvTitle));
        assertEquals("甲味小厨(人民路店)", text(root, R.id.tv2));
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.sadalll)).getChildCount());
        assertEquals(4, ((LinearLayout) d.findViewById(R.id.llFood)).getChildCount());
        // The pid p1001 was never passed in, so these requests show that it was looked up from the
        // shop list by the branch name.
        assertTrue(asked("threekm/KmShopByPid", "p1001"));
        assertTrue(asked("contrast/HotFood", "p1001"));
        Host.click(d.findViewById(R.id.ivXiugai));
        // The own shop handed to the change screen carries the looked-up pid and the latitude
        // given to the detail screen.
        ShopSadRespon own = shadowOf(d).getNextStartedActivityForResult().intent.getParcelableExtra("shop");
        assertEquals("p1001", own.getPid());
        assertEquals(31.23, own.getGeo().getLat(), 1e-6);
    }

    @Test
    public void openedWithoutAShopTheComparisonShowsTheFirstAndItsTitlePicksAnother() throws Exception {
        // as the dashboard, the home page and the tool hub open it
        DuibiActivity d = Host.launch(DuibiActivity.class);
        Host.idle(1500);
        View root = d.getWindow().getDecorView();
        // The trailing arrow marks the title as a shop picker, offered only when no shop was
        // passed in.
        assertEquals("样例餐厅(人民广场店)  ▼", text(root, R.id.tvTitle));
        assertEquals("甲味小厨(人民路店)", text(root, R.id.tv2));
        assertEquals(4, ((LinearLayout) d.findViewById(R.id.llFood)).getChildCount());
        assertTrue(asked("contrast/HotFood", "p1001"));

        // The picker pops up two lists. Row 2 on the left fills the right list, and its row 0
        // selects the shop with pid p1003.
        Host.click(d.findViewById(R.id.tvTitle));
        View pop = popupView();
        row(pop.findViewById(R.id.leftRecycle), 2).performClick();
        Host.click(row(pop.findViewById(R.id.rightRecycle), 0));
        assertEquals("样例餐厅(西湖店)  ▼", text(root, R.id.tvTitle));
        // After picking, both the comment counts and the hot dishes are asked again for the new
        // pid.
        assertTrue(StarSortTest.lastBody(backend, "contrast/GoodBadComment").contains("\"pid\":\"p1003\""));
        assertTrue(StarSortTest.lastBody(backend, "contrast/HotFood").contains("\"pid\":\"p1003\""));
    }

    @Test
    public void aShopWithNoComparedShopsSaysSo() throws Exception {
        ShopSadRespon shop = new ShopSadRespon("p109", "杭州·新店", "0", "0", "0", new Geo(30.27, 120.15), false, false, false);
        Activity c = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeDuibiActivity.class)
                .putExtra("shop", shop).putExtra("data", new ArrayList<>()).putExtra("marketId", -1));
        // With an empty data list the header shows the no-rivals message built from the shop's
        // name, and the compared-shop block is hidden.
        assertEquals("“杭州·新店”周边暂无可对比的门店", text(c.getWindow().getDecorView(), R.id.name_top));
        assertEquals(View.GONE, c.findViewById(R.id.llTopContent).getVisibility());
        // Even with no rivals, the radius popup still opens. Its first option reads as the whole
        // city.
        c.findViewById(R.id.tvKeyM).performClick();
        assertEquals("全杭州", text(popupView(), R.id.tvAll));
    }

    @Test
    public void aShopFoundByTheMapSearchIsChosenForComparison() throws Exception {
        DuibiActivity d = (DuibiActivity) Host.launch(toDuibi());
        Host.idle(1500);
        Host.click(d.findViewById(R.id.ivXiugai));
        Activity c = Host.launch(shadowOf(d).getNextStartedActivityForResult().intent);
        ((TextView) c.findViewById(R.id.etSearch)).setText("小厨");
        // AMap's online place search cannot be reached here: its answer (two shops) is handed to the
        // screen's search listener as the library would hand it.
        java.util.ArrayList<com.amap.api.services.core.PoiItem> pois = new java.util.ArrayList<>();
        // Each result carries an id, a LatLonPoint, a title and an empty snippet.
        pois.add(new com.amap.api.services.core.PoiItem("B1", new com.amap.api.services.core.LatLonPoint(30.2741, 120.1651), "丙记面馆(人民路店)", ""));
        pois.add(new com.amap.api.services.core.PoiItem("B2", new com.amap.api.services.core.LatLonPoint(30.2841, 120.1551), "丁香茶餐厅", ""));
        // Reads the screen's private field named listener by reflection. Renaming that field
        // breaks this test.
        java.lang.reflect.Field f = ChangeDuibiActivity.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener) f.get(c)).onPoiSearched(
                com.amap.api.services.poisearch.PoiResult.createPagedResult(null, null, null, null, 20, 1, pois), 1000);
        // Each search hit becomes one row in llContent, in the order the results were given.
        LinearLayout found = c.findViewById(R.id.llContent);
        assertEquals(2, found.getChildCount());
        assertEquals("丙记面馆(人民路店)", text(found.getChildAt(0), R.id.tvMendianName1));
        // Only the leading digits and the unit suffix are checked, so how the distance text is
        // rounded does not matter.
        assertTrue(text(found.getChildAt(1), R.id.tvDistance).startsWith("111"));
        assertTrue(text(found.getChildAt(1), R.id.tvDistance).endsWith("米"));

        // Choosing a hit goes through a confirm dialog naming the shop. The count is taken before
        // its positive button is pressed.
        found.getChildAt(0).findViewById(R.id.tvChange1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要选择对比门店“丙记面馆(人民路店)”吗？", shadowOf(dialog).getMessage().toString());
        int reloads = 0;
        for (String[] r : backend.requests()) if (r[0].endsWith("threekm/KmShopByPid")) reloads++;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1000);
        // The submit carries the chosen shop's name with the own shop's pid. The list of compared
        // shops is then reloaded exactly once.
        String body = StarSortTest.lastBody(backend, "Contrast/SubmitContrastShop");
        assertTrue(body.contains("\"kmShopName\":\"丙记面馆(人民路店)\""));
        assertTrue(body.contains("\"pid\":\"p101\""));
        int after = 0;
        for (String[] r : backend.requests()) if (r[0].endsWith("threekm/KmShopByPid")) after++;
        assertEquals(reloads + 1, after);
        // As after a cancel, leaving the change screen reports RESULT_OK.
        c.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    }
}
