/*
 * Robolectric tests for the older compared-shop editor and its picker, the followed-brand
 * application in both its activity and fragment forms, and a followed brand's detail page with the
 * screens it opens. Results from the picker activity are fed back by hand through the shadow's
 * receiveResult. Fragments are hosted by the two hosted overloads, which add them to a built
 * activity and idle before returning their view. Request bodies are checked by substring through
 * StarSortTest.lastBody and counted with StarSortTest.count. The backend is started and signed in
 * before each test and stopped after it.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.mvp.EmptyContract;
import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter;
import cc.syrenex.qbg.bossqbg.ui.BaseActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ChangFoucsBrandActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailSingleActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandItem;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.GuanzhuBrandFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.HangyecaipingFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.MendianGuimo;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.RepingcaiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ChoosJingPinActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.XiuGaiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.layout;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older compared-shop flow, the followed-brand application and a followed brand's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class OlderBrandScreensTest {
    /**
     * The backend for the current test, started in start and stopped in stop.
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
     * An explicit intent for the given screen class, built on the application context.
     */
    private static Intent open(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Hosts a fragment that nothing in the app hosts in a plain activity. */
    static View hosted(Fragment fragment) {
        // Uses a plain FragmentActivity. Fragments that need the injection BaseHost gives should
        // go through the two-argument overload with BaseHost.
        return hosted(FragmentActivity.class, fragment);
    }

    /** A plain BaseActivity, as the app's screens are: a BaseFragment gets its Dagger injection only from such a host. */
    public static class BaseHost extends BaseActivity<EmptyContract.View, EmptyContract.Presenter> implements EmptyContract.View {
        /**
         * Does nothing, so the host adds no injection of its own.
         */
        @Override
        protected void injectDependencies() {
        }

        @Override
        public EmptyContract.Presenter initPresenter() {
            // The presenter is built from the app component's ApiService and Gson instances.
            return new EmptyPresenter(App.Companion.getAppComponent().getApiService(), App.Companion.getAppComponent().getGson());
        }
    }

    /**
     * setup() takes the activity to resumed. commitNow makes the fragment's view exist at once,
     * and the 1200 ms idle lets its first load finish before the view is returned.
     */
    static View hosted(Class<? extends FragmentActivity> type, Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(type).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Host.idle(1200);
        return fragment.getView();
    }

    /**
     * Reads tvMendianName1, which exists both in the editor's three slots and in the picker's
     * rows, so one helper serves both.
     */
    private static String name(View slot) {
        return ((TextView) slot.findViewById(R.id.tvMendianName1)).getText().toString();
    }

    @Test
    public void comparedShopsChangedThroughThePickerAndSubmitted() throws Exception {
        Activity a = Host.launch(open(XiuGaiActivity.class).putExtra("branch", "样例餐厅(人民广场店)").putExtra("latlng", "31.23,121.47"));
        Host.idle(1000);
        // The branch extra is sent to "contrast/GetContrastShop". Its reply fills the first two
        // slots with shops and leaves the third as the placeholder.
        assertTrue(StarSortTest.lastBody(backend, "contrast/GetContrastShop").contains("样例餐厅(人民广场店)"));
        View rl1 = a.findViewById(R.id.rl1), rl3 = a.findViewById(R.id.rl3);
        assertEquals("隔壁火锅(南京路店)", name(rl1));
        assertEquals("街角咖啡(西藏路店)", name(a.findViewById(R.id.rl2)));
        assertEquals("三公里内其他对比门店", name(rl3));
        assertTrue(a.findViewById(R.id.tvBaocun).isEnabled());

        // the third slot opens the picker with the other shops
        Host.click(rl3.findViewById(R.id.tvChange1));
        Intent pick = Host.nextStarted();
        assertEquals(ChoosJingPinActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets a three-entry "shops" list and the same latlng string the editor was
        // launched with.
        assertEquals(3, pick.getStringArrayListExtra("shops").size());
        assertEquals("31.23,121.47", pick.getStringExtra("latlng"));
        Activity chooser = Host.launch(pick);
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.recyclerView);
        assertEquals("川味小厨(九江路店)", name(row(list, 1)));
        // refreshing asks the server for page 1
        ((android.support.v4.widget.SwipeRefreshLayout) chooser.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        // Tapping a picker row finishes the picker and sets a result whose "shop" extra is that
        // row's name.
        Host.click(row(list, 1));
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("川味小厨(九江路店)", result.getStringExtra("shop"));
        // The same pick intent is passed back as the request, so the editor handles the result as
        // the answer to the request it started.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("川味小厨(九江路店)", name(rl3));
        // Once a slot holds a picked shop, its change button turns into the undo label.
        assertEquals("撤销修改", ((TextView) rl3.findViewById(R.id.tvChange1)).getText().toString());

        // undo restores the placeholder, a second pick sets it again
        Host.click(rl3.findViewById(R.id.tvChange1));
        assertEquals("三公里内其他对比门店", name(rl3));
        // Undo has restored the placeholder, so feeding the same result again puts the picked shop
        // back.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);

        Host.click(a.findViewById(R.id.tvBaocun));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定修改对比门店吗？", shadowOf(confirm).getTitle().toString());
        Host.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // The submit body lists all three slot names as one JSON array, in slot order.
        assertTrue(StarSortTest.lastBody(backend, "contrast/SubmitContrastShop").contains("[\"隔壁火锅(南京路店)\",\"街角咖啡(西藏路店)\",\"川味小厨(九江路店)\"]"));
        // a successful submit locks the slots
        assertFalse(a.findViewById(R.id.tvBaocun).isEnabled());
        assertFalse(rl1.findViewById(R.id.tvChange1).isEnabled());
    }

    @Test
    public void applyToChangeFollowedBrands() throws Exception {
        Activity a = Host.launch(ChangFoucsBrandActivity.class);
        Host.idle(1000);
        assertEquals("每月可申请修改一次关注品牌", text(a, R.id.tvTipsTop));
        TextView submit = (TextView) a.findViewById(R.id.tvTijiao);
        // Submit stays disabled until names are entered. Here only the first and third fields are
        // filled and the second is left blank.
        assertFalse(submit.isEnabled());
        ((EditText) a.findViewById(R.id.tv1)).setText("品牌甲");
        ((EditText) a.findViewById(R.id.tv3)).setText("品牌丙");
        assertTrue(submit.isEnabled());
        Host.click(submit);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message counts only the two filled fields and joins their names with a
        // comma.
        assertEquals("您申请的2个关注品牌为:\n品牌甲,品牌丙\n提交申请后，我们将尽快为您准备数据", shadowOf(dialog).getMessage().toString());
        // The brand-list request count is taken before confirming. Confirming must add exactly one
        // more list request after "brand/SubmitBrand".
        int lists = StarSortTest.count(backend, "brand/GetBrandList");
        Host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(StarSortTest.lastBody(backend, "brand/SubmitBrand").contains("\"brand\":\"品牌甲,品牌丙\""));
        assertEquals(lists + 1, StarSortTest.count(backend, "brand/GetBrandList"));

        // the fragment version lists the followed brands and opens one
        View fr = hosted(new GuanzhuBrandFragment());
        LinearLayout content = (LinearLayout) fr.findViewById(R.id.ll_content);
        // Three children: index 0 is the title row and indexes 1 and 2 are brand rows.
        assertEquals(3, content.getChildCount());
        assertEquals("自选品牌", text(content.getChildAt(0), R.id.tvYangliTitle));
        assertEquals("粤味茶餐厅", text(content.getChildAt(2), R.id.tvName));
        assertEquals("88.1%", text(content.getChildAt(2), R.id.tvNumPercent));
        assertEquals(View.VISIBLE, fr.findViewById(R.id.rlT).getVisibility());
        assertFalse(fr.findViewById(R.id.tvTijiao).isEnabled());
        Host.click(content.getChildAt(1));
        Intent next = Host.nextStarted();
        assertEquals(BrandDetailSingleActivity.class.getName(), next.getComponent().getClassName());
        // The brandItem extra carries the brand's shop code, which is what the detail page sends
        // to the server.
        assertEquals("chuanxiang", ((BrandItem) next.getParcelableExtra("brandItem")).getShop());
    }

    @Test
    public void aFollowedBrandsPageItsShopsAndHotDishes() throws Exception {
        // The logo URL points at the running backend, so the header image can be loaded from it.
        // Constructor arguments are logo, name, cuisine, shop count, rate and shop code.
        BrandItem brand = new BrandItem(backend.baseUrl() + "user/GetVerCode.png", "川香小馆", "川菜", "36家", "92.5%", "chuanxiang");
        Activity a = Host.launch(open(BrandDetailSingleActivity.class).putExtra("brandItem", brand));
        Host.idle(1500);
        assertEquals("川香小馆", text(a, R.id.tvBrandName));
        // the header is the brand's logo, blurred
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv_top_bg)).getDrawable());
        // The WeiBo request is keyed by the shop code, while the trend request below is keyed by
        // the brand's display name.
        assertTrue(StarSortTest.lastBody(backend, "brand/WeiBo").contains("\"shop\":\"chuanxiang\""));
        assertEquals("1280", text(a, R.id.tvZongnum));
        assertEquals("2105", text(a, R.id.tvZannum));
        assertEquals("36", text(a, R.id.tvGuimoCCount));
        assertEquals("夫妻肺片", text(a, R.id.tv33));
        assertEquals("共1560条", text(a, R.id.tv_Good_num));
        assertEquals("好评率91.2%", text(a, R.id.tv_Good_rate2));
        assertEquals("01.22", text(a, R.id.s4));
        assertTrue(StarSortTest.lastBody(backend, "Brand/O2OCommentTrend").contains("\"brand\":\"川香小馆\""));
        Host.click(a.findViewById(R.id.ivTopWenhao));
        // The question-mark icon opens a dialog listing the cities the data covers.
        assertEquals("数据覆盖城市：上海、杭州、南京", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // shop count per city, the city picker re-queries
        Host.click(a.findViewById(R.id.tvGuimo));
        Intent guimo = Host.nextStarted();
        assertEquals(MendianGuimo.class.getName(), guimo.getComponent().getClassName());
        Activity g = Host.launch(guimo);
        Host.idle(1000);
        assertTrue(text(g, R.id.tvQuanguo).startsWith("上海"));
        RecyclerView shops = (RecyclerView) g.findViewById(R.id.recyclerView);
        assertEquals(3, OlderCustomersTest.size(shops));
        assertEquals("986", text(row(shops, 0), R.id.tvNameD));
        Host.click(g.findViewById(R.id.tvQuanguo));
        PopupWindow pop = DishItemAnalysisTest.popup();
        // The city rows are reached by climbing two parents up from v1. Child 1 is the second
        // city, and picking it sends a "cityName" value instead of the label shown.
        LinearLayout cities = (LinearLayout) pop.getContentView().findViewById(R.id.v1).getParent().getParent();
        Host.click(cities.getChildAt(1));
        assertTrue(StarSortTest.lastBody(backend, "brand/ShopAreaList").contains("\"cityName\":\"330100\""));
        assertTrue(text(g, R.id.tvQuanguo).startsWith("杭州"));
        // After the re-query the picked city shows in the header and its shops fill the list.
        assertEquals("川香小馆(滨江店)", text(row(shops, 1), R.id.tvName));

        // the brand's hot dishes
        Host.click(a.findViewById(R.id.tvRecai));
        // Launches the intent the brand page started directly, without checking its class.
        Activity r = Host.launch(Host.nextStarted());
        Host.idle(1000);
        assertEquals("热评菜", text(r, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "brand/ShopHotFoodList").contains("\"shop\":\"chuanxiang\""));
        assertEquals("辣子鸡", text(row((RecyclerView) r.findViewById(R.id.recyclerView), 1), R.id.tvName));

        // industry hot dishes: own shop's list, the industry tab, a shop's dishes
        View fr = hosted(new HangyecaipingFragment());
        RecyclerView rv = (RecyclerView) fr.findViewById(R.id.rv);
        // The own-shop list has four adapter items. The first row carries the note ending in the
        // own-shop explanation.
        assertEquals(4, OlderCustomersTest.size(rv));
        assertTrue(text(row(rv, 0), R.id.tvNoty).endsWith("全店热评菜，根据O2O平台热评量得出"));
        assertEquals("526", text(row(rv, 1), R.id.tvNum));
        Host.click(fr.findViewById(R.id.tvAll));
        // The industry tab reloads the list with three items, headed by the industry note.
        assertEquals(3, OlderCustomersTest.size(rv));
        assertTrue(text(row(rv, 0), R.id.tvNoty).endsWith("同行业(川菜)优质门店热评菜分析"));
        Host.click(row(rv, 2));
        Intent industry = Host.nextStarted();
        // An industry shop row opens the dish screen with the boolean "type" extra set to true,
        // and that screen then asks "brand/IndustryFood" for that shop's id.
        assertTrue(industry.getBooleanExtra("type", false));
        Activity ir = Host.launch(industry);
        Host.idle(1000);
        assertEquals("蜀味轩(静安店)-热评菜", text(ir, R.id.tvTitle));
        assertTrue(StarSortTest.lastBody(backend, "brand/IndustryFood").contains("\"shopId\":\"swx02\""));
        assertEquals("毛血旺", text(row((RecyclerView) ir.findViewById(R.id.recyclerView), 0), R.id.tvName));
    }
}
