/*
 * Robolectric tests drive the brand detail screen and the screens it opens: shop layout, city map,
 * marketing articles, coupons and followed-brand settings. They check the rendered views and the
 * JSON bodies the app sends to the backend. Each test gets a fresh backend and a signed-in session
 * in start(). Tests that need other replies stop that backend and start one built by
 * SocialMediaTest.dataWith, and stop() closes whichever instance the field holds at the end.
 * Screens are opened with Host.launch, often on the intent Host.nextStarted captured, and
 * Host.idle lets queued requests and UI work finish before views are read.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.MapAddressActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.SettingBrandActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopBujuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TuanGouCouponActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.WeixinYingxiaoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.view.MyBarChart;

import com.amap.api.maps2d.MapView;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.SocialMediaTest.popupView;
import static cc.syrenex.qbg.bossqbg.SocialMediaTest.row;
import static cc.syrenex.qbg.bossqbg.SocialMediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Followed brands: comparison, shop layout and map, marketing, hot dishes, choosing the brands (jobs 54-58). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class FollowedBrandsTest {
    /**
     * Reassigned by tests that restart the backend with other replies, so stop() must read the
     * field rather than a copy taken when the test began.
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
     * Returns the Y value of entry i in the first data set; the cast throws ClassCastException if
     * the view is not a MyBarChart.
     */
    private static float bar(View chart, int i) {
        return ((MyBarChart) chart).getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
    }

    /**
     * Launches the brand detail screen and idles so its fragments have their first replies before
     * any view is read; every test that starts from this screen goes through here.
     */
    private BrandDetailActivity brandDetail() {
        BrandDetailActivity a = Host.launch(BrandDetailActivity.class);
        Host.idle(1500);
        return a;
    }

    @Test
    public void followedBrandsAreComparedAndTheMonthPickerReloads() {
        BrandDetailActivity a = brandDetail();
        View page = a.getFoucsBrandFragment().getView();
        assertEquals("样例餐饮", text(page, R.id.tv1));
        assertEquals("乙家食堂", text(page, R.id.tv3));
        assertEquals(View.GONE, page.findViewById(R.id.rl4).getVisibility());
        // The left axis maximum is checked beside the bar value: on the first chart it equals the
        // bar of 25, while on the third it is 135 against a bar of 132, so the axis top is not
        // just the bar read here.
        assertEquals(25f, bar(page.findViewById(R.id.barChart1), 1), 0f);
        assertEquals(25f, ((MyBarChart) page.findViewById(R.id.barChart1)).getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(132f, bar(page.findViewById(R.id.barChart3), 1), 0f);
        assertEquals(135f, ((MyBarChart) page.findViewById(R.id.barChart3)).getAxisLeft().getAxisMaximum(), 0f);
        assertEquals("4.5", text(page, R.id.tvNumXing2));
        assertEquals("乙家食堂", text(page, R.id.tvStar3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.r3).getVisibility());
        MyBarChart scores = page.findViewById(R.id.barChart2);
        // The score chart holds three data sets, and entry 1 of the third is compared with a
        // tolerance because 8.8 has no exact float form.
        assertEquals(3, scores.getData().getDataSetCount());
        assertEquals(8.8f, scores.getData().getDataSetByIndex(2).getEntryForIndex(1).getY(), 0.001f);

        // tvAllScore shows the rlFen panel while sadhdvsahg stays hidden until tvPingjunStar is
        // tapped, so the two taps are checked in this order.
        Host.click(page.findViewById(R.id.tvAllScore));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlFen).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.sadhdvsahg).getVisibility());
        Host.click(page.findViewById(R.id.tvPingjunStar));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sadhdvsahg).getVisibility());

        // Choosing row 1 of the month popup re-sends both the star and index-score requests with
        // that month, relabels the picker and, with the reply for that month, hides r3.
        Host.click(page.findViewById(R.id.tvDuibiTime));
        row(popupView().findViewById(R.id.recyclerView), 1).performClick();
        Host.idle(1000);
        assertTrue(StarSortTest.lastBody(backend, "brand/DianpingStar").contains("\"month\":\"2026-10-01\""));
        assertTrue(StarSortTest.lastBody(backend, "brand/DianpingIndexScore").contains("\"month\":\"2026-10-01\""));
        assertEquals("2026年10月  ▼", text(page, R.id.tvDuibiTime));
        assertEquals("4.1", text(page, R.id.tvNumXing));
        assertEquals(View.GONE, page.findViewById(R.id.r3).getVisibility());
    }

    @Test
    public void shopLayoutListsCitiesAndTheMapPlacesAMarkerPerShop() throws Exception {
        BrandDetailActivity a = brandDetail();
        // tvSeeAll starts the shop layout screen with three shops in a parcelable list; launching
        // the captured intent hands those extras to the new screen.
        Host.click(a.getFoucsBrandFragment().getView().findViewById(R.id.tvSeeAll));
        Intent toLayout = Host.nextStarted();
        assertEquals(ShopBujuActivity.class.getName(), toLayout.getComponent().getClassName());
        assertEquals(3, toLayout.getParcelableArrayListExtra("shops").size());
        Activity layout = Host.launch(toLayout);
        Host.idle(1000);
        View root = layout.getWindow().getDecorView();
        assertEquals("样例竞品  ▼", text(root, R.id.tv3));
        assertEquals("样例餐饮门店数", text(root, R.id.tv2));
        View list = layout.findViewById(R.id.rv);
        assertEquals("上海", text(row(list, 1), R.id.tvName));
        assertEquals("11", text(row(list, 1), R.id.tvS));
        assertEquals("未开店", text(row(list, 2), R.id.tvShopNum));
        // The first load asks for the first rival; picking row 1 in the tv3 popup asks for the
        // second rival, and the city rows change with the reply.
        assertTrue(StarSortTest.lastBody(backend, "brand/ShopLayout").contains("\"focusShop\":\"sample_rival\""));

        Host.click(layout.findViewById(R.id.tv3));
        row(popupView().findViewById(R.id.recyclerView), 1).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "brand/ShopLayout").contains("\"focusShop\":\"sample_rival2\""));
        assertEquals("8", text(row(list, 0), R.id.tvS));

        // Tapping a city row starts the map screen with that row's city code as the city extra.
        row(list, 0).performClick();
        Intent toMap = Host.nextStarted();
        assertEquals(MapAddressActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("330100", toMap.getStringExtra("city"));
        Activity map = Host.launch(toMap);
        Host.idle(1200);
        View mroot = map.getWindow().getDecorView();
        assertEquals("杭州  ▼", text(mroot, R.id.tvTitle));
        assertEquals("甲味小厨", text(mroot, R.id.tvName2));
        assertEquals("1店", text(mroot, R.id.d3));
        assertEquals(View.GONE, map.findViewById(R.id.rl4).getVisibility());
        // The city first shows five markers; tapping s2 leaves three, and s2 is tapped again
        // before the city change below.
        assertEquals(5, ((MapView) map.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());

        Host.click(map.findViewById(R.id.s2));
        assertEquals(3, ((MapView) map.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());
        Host.click(map.findViewById(R.id.s2));

        // Picking row 1 in the title popup sends the other city's code to the map request, which
        // redraws three markers and hides rl3.
        Host.click(map.findViewById(R.id.tvTitle));
        row(popupView().findViewById(R.id.recyclerView), 1).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "brand/CatMap").contains("\"cityCode\":\"310000\""));
        assertEquals(3, ((MapView) map.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());
        assertEquals(View.GONE, map.findViewById(R.id.rl3).getVisibility());
    }

    @Test
    public void marketingShowsArticlesAndCouponsWithTheirFilters() throws Exception {
        BrandDetailActivity a = brandDetail();
        View page = a.getYuqingFragment().getView();
        // The marketing fragment shows two counts and three coupon children, and child 1 carries a
        // shop name and its coupon count.
        assertEquals("6", text(page, R.id.tvleftNum));
        assertEquals("23", text(page, R.id.tvRightNum));
        LinearLayout coupons = page.findViewById(R.id.llContent);
        assertEquals(3, coupons.getChildCount());
        assertEquals("甲味小厨", text(coupons.getChildAt(1), R.id.tvShopName));
        assertEquals("5", text(coupons.getChildAt(1), R.id.tvTuan));

        // tvTopMiddle moves the outer pager to page 1, shows the middle arrow instead of the left
        // one and marks the middle tab selected.
        Host.click(a.findViewById(R.id.tvTopMiddle));
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivArrowMiddle).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ivArrowLeft).getVisibility());
        assertTrue(a.findViewById(R.id.tvTopMiddle).isSelected());

        // rlXinpin starts the article list with marketingTag 1, but the list is then launched from
        // a plain intent without that extra, so it opens on its default filters.
        Host.click(page.findViewById(R.id.rlXinpin));
        Intent toArticles = Host.nextStarted();
        assertEquals(WeixinYingxiaoActivity.class.getName(), toArticles.getComponent().getClassName());
        assertEquals("1", toArticles.getStringExtra("marketingTag"));
        Activity articles = Host.launch(new Intent(a, WeixinYingxiaoActivity.class));
        Host.idle(1000);
        View list = articles.findViewById(R.id.rv);
        assertEquals("乙家食堂满减活动", text(row(list, 1), R.id.tvMyTitleDesc));
        assertEquals("5200·阅读", text(row(list, 0), R.id.tvYuedu));
        View root = articles.getWindow().getDecorView();
        assertEquals("所有关注品牌  ▼", text(root, R.id.tv1));

        // Picking row 1 of the brand popup re-queries the articles for the second rival and
        // retitles the brand filter.
        Host.click(articles.findViewById(R.id.tv1));
        row(popupView().findViewById(R.id.recyclerView), 1).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "Brand/BrandArticle").contains("\"foucsBrand\":\"sample_rival2\""));
        assertEquals("样例小吃  ▼", text(root, R.id.tv1));
        assertEquals("样例小吃会员日", text(row(list, 0), R.id.tvMyTitleDesc));
        // In the tag popup, tvSeeNum selects tag 1, which is sent in the next article request and
        // shown in tv3.
        Host.click(articles.findViewById(R.id.tv3));
        Host.click(popupView().findViewById(R.id.tvSeeNum));
        assertTrue(StarSortTest.lastBody(backend, "Brand/BrandArticle").contains("\"marketingTag\":\"1\""));
        assertEquals("新品新店文章  ▼", text(root, R.id.tv3));
        // An article row opens the web screen with that article's url as an extra.
        row(list, 0).performClick();
        Intent web = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/m/4", web.getStringExtra("url"));

        Host.click(page.findViewById(R.id.tvSeeAllTuan));
        Intent toCoupons = Host.nextStarted();
        assertEquals(TuanGouCouponActivity.class.getName(), toCoupons.getComponent().getClassName());
        Activity coupon = Host.launch(toCoupons);
        Host.idle(1000);
        View croot = coupon.getWindow().getDecorView();
        View clist = coupon.findViewById(R.id.rv);
        // Row 0 of the coupon list is a summary line, so the item count is checked with one taken
        // off, leaving four coupon rows.
        assertEquals("样例餐饮全国共在售3种团购券和代金券", text(row(clist, 0), R.id.tvTime));
        assertEquals("100元代金券", text(row(clist, 2), R.id.tvShopName));
        assertEquals("¥238", text(row(clist, 3), R.id.tvMoneyThis));
        assertEquals(4, ((RecyclerView) clist).getAdapter().getItemCount() - 1);

        // tvBadStar in the tv2 popup selects vouchers: the request carries type 1, tv2 is
        // relabelled and the summary counts one kind.
        Host.click(coupon.findViewById(R.id.tv2));
        Host.click(popupView().findViewById(R.id.tvBadStar));
        assertTrue(StarSortTest.lastBody(backend, "brand/TotalTuanQuan").contains("\"type\":1"));
        assertEquals("代金券  ▼", text(croot, R.id.tv2));
        assertEquals("样例餐饮全国共在售1种代金券", text(row(clist, 0), R.id.tvTime));

        // City row 1 adds its city code to the coupon request, relabels tv3 and shows that city in
        // the rows.
        Host.click(coupon.findViewById(R.id.tv3));
        row(popupView().findViewById(R.id.recyclerView), 1).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "brand/TotalTuanQuan").contains("\"cityCode\":\"310000\""));
        assertEquals("上海  ▼", text(croot, R.id.tv3));
        assertEquals("上海", text(row(clist, 1), R.id.tvCityName));
    }

    @Test
    public void hotDishesPerBrandTabAndAnEmptyBrandShowsTheEmptyView() {
        BrandDetailActivity a = brandDetail();
        View page = a.getRepingcaiFragment().getView();
        // The first tab shows the first brand's dishes, t2 carries a brand name and t4 stays
        // hidden.
        assertEquals("甲味小厨", text(page, R.id.t2));
        assertEquals(View.GONE, page.findViewById(R.id.t4).getVisibility());
        View list = page.findViewById(R.id.rv);
        assertEquals("酸菜鱼", text(row(list, 0), R.id.tvCaiming));
        assertEquals("298", text(row(list, 1), R.id.tvNum));

        // Tapping t2 requests brand_a and replaces the list; with t3 the reply is empty, so the
        // adapter has no items and the empty view shows.
        Host.click(page.findViewById(R.id.t2));
        assertTrue(StarSortTest.lastBody(backend, "brand/BrandHotFood").contains("\"brand\":\"brand_a\""));
        assertEquals("毛血旺", text(row(list, 0), R.id.tvCaiming));
        assertTrue(page.findViewById(R.id.t2).isSelected());

        Host.click(page.findViewById(R.id.t3));
        assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());

        // Going back to t1 sends no new hot-dish request yet shows the first list again, so data
        // already loaded for that tab is reused.
        int before = StarSortTest.count(backend, "brand/BrandHotFood");
        Host.click(page.findViewById(R.id.t1));
        assertEquals(before, StarSortTest.count(backend, "brand/BrandHotFood"));
        assertEquals("酸菜鱼", text(row(list, 0), R.id.tvCaiming));
    }

    @Test
    public void withNoBrandsTappingTheHotDishTabAsksNothing() throws Exception {
        // Restarts the backend with an empty coupon-list reply; with this data, tapping t1 only
        // selects the tab and no hot-dish request goes out.
        backend.stop();
        backend = Host.backend(SocialMediaTest.dataWith(new String[][]{{"brand/TuanQuanIng", "{\"code\":200,\"message\":\"ok\",\"data\":{\"listData\":[]}}"}}));
        BrandDetailActivity a = brandDetail();
        View page = a.getRepingcaiFragment().getView();
        int before = StarSortTest.count(backend, "brand/BrandHotFood");
        Host.click(page.findViewById(R.id.t1));
        Host.idle(500);
        assertTrue(page.findViewById(R.id.t1).isSelected());
        assertEquals(before, StarSortTest.count(backend, "brand/BrandHotFood"));
    }

    /**
     * Presses the positive button of the newest AlertDialog and idles for its request; if no
     * dialog is showing, the call fails on null.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(800);
    }

    /**
     * Types into the newest dialog's et field and presses its confirm view, so the dialog must
     * hold both ids.
     */
    private static void typeBrand(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(name);
        dialog.findViewById(R.id.confirm).performClick();
        Host.idle(800);
    }

    @Test
    public void followedBrandsAreChosenUpToThreeAndTheResultRefreshesTheComparison() throws Exception {
        BrandDetailActivity a = brandDetail();
        Host.click(a.findViewById(R.id.ivChangeBrand));
        // The setting screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult rather than Host.nextStarted, and it is kept to deliver
        // the result later.
        Intent toSetting = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SettingBrandActivity.class.getName(), toSetting.getComponent().getClassName());
        SettingBrandActivity s = (SettingBrandActivity) Host.launch(toSetting);
        Host.idle(1000);
        View list = s.findViewById(R.id.rv);
        // Rows 0 and 3 are section headers: two followed brands with cancel buttons sit between
        // them, and recommended brands with follow buttons come after.
        assertEquals("已选品牌", text(row(list, 0), R.id.title));
        assertEquals("样例竞品", text(row(list, 1), R.id.tvName));
        assertEquals("取消关注", text(row(list, 1), R.id.tvStatus));
        assertEquals("取消关注", text(row(list, 2), R.id.tvStatus));
        assertEquals("推荐品牌", text(row(list, 3), R.id.title));
        assertEquals("关注", text(row(list, 4), R.id.tvStatus));
        assertEquals("关注", text(row(list, 5), R.id.tvStatus));

        // Cancelling the second followed brand asks for confirmation by name; after confirm, the
        // request carries id 3 and the recommended header moves up to row 2.
        row(list, 2).findViewById(R.id.tvStatus).performClick();
        assertEquals("你确定要取消关注\"样例小吃\"吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(StarSortTest.lastBody(backend, "brand/CancelBrand").contains("\"id\":\"3\""));
        assertEquals("推荐品牌", text(row(list, 2), R.id.title));

        // tvRightSetting on the header opens the name dialog, and an empty name only shows a
        // toast: the cancel count stays at one and no submit request is sent.
        row(list, 0).findViewById(R.id.tvRightSetting).performClick();
        typeBrand("");
        assertEquals("请输入品牌", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StarSortTest.count(backend, "brand/CancelBrand"));
        assertEquals(0, StarSortTest.count(backend, "brand/SubmitBrand"));
        // A typed name is submitted with type 2 and appears in the followed section at row 2 with
        // its own status text.
        typeBrand("戊己烧烤");
        assertTrue(StarSortTest.lastBody(backend, "brand/SubmitBrand").contains("\"foucsBrandName\":\"戊己烧烤\""));
        assertTrue(StarSortTest.lastBody(backend, "brand/SubmitBrand").contains("\"type\":\"2\""));
        assertEquals("7天后可取消", text(row(list, 2), R.id.tvStatus));

        // Following recommended row 5 submits brand_c; the followed section grows to row 3, and
        // the recommended row now shows the brand as followed.
        row(list, 5).findViewById(R.id.tvStatus).performClick();
        confirm();
        assertTrue(StarSortTest.lastBody(backend, "brand/SubmitBrand").contains("\"foucsBrandCode\":\"brand_c\""));
        assertEquals("丙记面馆", text(row(list, 3), R.id.tvName));
        assertEquals("已关注", text(row(list, 6), R.id.tvStatus));

        // With three brands followed, another typed name is refused by a toast and the submit
        // count stays at two.
        row(list, 0).findViewById(R.id.tvRightSetting).performClick();
        typeBrand("庚辛小馆");
        assertEquals("您已经设置3个关注品牌了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StarSortTest.count(backend, "brand/SubmitBrand"));

        // Back sets RESULT_OK; delivering that result to the detail screen triggers exactly one
        // more shop-number comparison request and one more brand-business request.
        s.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        int compares = StarSortTest.count(backend, "brand/ShopNumCompares");
        int business = StarSortTest.count(backend, "Intelligence/BrandBusiness");
        shadowOf(a).receiveResult(toSetting, Activity.RESULT_OK, null);
        Host.idle(1000);
        assertEquals(compares + 1, StarSortTest.count(backend, "brand/ShopNumCompares"));
        assertEquals(business + 1, StarSortTest.count(backend, "Intelligence/BrandBusiness"));
    }

    @Test
    public void aFailedChartShowsTheRetryTextAndATapReloadsIt() throws Exception {
        backend.stop();
        // A null reply leaves ShopNumCompares.json out of the data folder, since the copy below
        // would throw FileAlreadyExistsException if it were there; the chart therefore fails and
        // shows its retry text and empty view.
        java.io.File data = SocialMediaTest.dataWith(new String[][]{{"brand/ShopNumCompares", null}, {"brand/TuanQuanIng", "{\"code\":200,\"message\":\"ok\",\"data\":{\"listData\":[]}}"}});
        backend = Host.backend(data);
        BrandDetailActivity a = brandDetail();
        View page = a.getFoucsBrandFragment().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvError1).getVisibility());
        assertEquals("加载失败，请重试", text(page, R.id.tvError1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl2).getVisibility());

        // Putting the file back before tapping the retry text lets the reload succeed, which hides
        // the error and fills the chart.
        java.nio.file.Files.copy(new java.io.File("stubs/backend-data/brand/ShopNumCompares.json").toPath(),
                new java.io.File(data, "brand/ShopNumCompares.json").toPath());
        Host.click(page.findViewById(R.id.tvError1));
        assertEquals(View.GONE, page.findViewById(R.id.tvError1).getVisibility());
        assertEquals(8f, bar(page.findViewById(R.id.barChart1), 2), 0f);
    }

    @Test
    public void mapOfACityWithFiveBrandsShowsTheFirstFourAndTheirSwitchesWork() throws Exception {
        // Builds five brands with one shop each; for i = 3, for example, the entry has code b3 and
        // name and shop suffix 3, with the commas added only between entries.
        StringBuilder brands = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            if (i > 1) brands.append(',');
            brands.append("{\"brandCode\":\"b").append(i).append("\",\"brandName\":\"品牌").append(i)
                    .append("\",\"shopCount\":\"1\",\"listData\":[{\"geo\":{\"lat\":32.040").append(i)
                    .append(",\"lng\":118.780").append(i).append("},\"shopName\":\"店").append(i).append("\",\"place\":\"南京\"}]}");
        }
        backend.stop();
        backend = Host.backend(SocialMediaTest.dataWith(new String[][]{
                {"brand/CatMap", "{\"code\":200,\"message\":\"ok\",\"data\":[" + brands + "]}"}}));
        // The map is opened directly with a city code and an empty shop list, so every marker
        // comes from the CatMap reply.
        Activity map = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MapAddressActivity.class)
                .putExtra("city", "320100").putParcelableArrayListExtra("shops", new java.util.ArrayList<android.os.Parcelable>()));
        Host.idle(1200);
        MapView mapView = map.findViewById(R.id.mapView);
        // Of the five brands, only four get markers, and tapping s2 leaves three.
        assertEquals(4, mapView.getMap().getMapScreenMarkers().size());
        Host.click(map.findViewById(R.id.s2));
        assertEquals(3, mapView.getMap().getMapScreenMarkers().size());
    }
}
