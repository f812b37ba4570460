/*
 * Robolectric tests that drive the older overview screens and a set of remaining pages and dialogs
 * against a BackendStandIn. They check both the views the screens fill and the request bodies the
 * backend records. start() gives each test a fresh backend from Host, and stop() stops it. Tests
 * that need other replies stop that backend and assign a replacement built from edited data, so
 * the @After method stops whichever one is in use at the end. Screens are hosted and read through
 * helpers shared with other test classes (hosted, row, text, size). StarSortTest.lastBody reads
 * back what a tap sent.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.dialog.BrandShopDialog;
import cc.syrenex.qbg.bossqbg.ui.dialog.MsgDialog;
import cc.syrenex.qbg.bossqbg.ui.dialog.ShareDialog;
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TextActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDongtaiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.GuidActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.StartSortNewFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreQingbaoFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.YuqingFragment;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.layout;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.row;
import static cc.syrenex.qbg.bossqbg.DishItemAnalysisTest.text;
import static cc.syrenex.qbg.bossqbg.OlderBrandScreensTest.hosted;
import static cc.syrenex.qbg.bossqbg.OlderCustomersTest.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Older overviews (情报, 舆情, brand articles) and the remaining orphans: guide, test page, star table, title page, dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class OlderRestTest {
    /**
     * Some tests reassign this field to a backend built from edited data; stop() stops whatever it
     * holds when the test ends.
     */
    private BackendStandIn backend;

    /**
     * Holds the edited O2oComment stub that one test hands to HomeTabTest.dataWith; JUnit creates
     * the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        backend = Host.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void olderQingbaoPageBrandsBriefsAndBrandArticles() throws Exception {
        Host.signedIn();
        View fr = hosted(new MoreQingbaoFragment());
        // llContent gets one child per brand in reply order, so child 0 and child 1 are the first
        // two brands of the reply; tvNot is expected hidden while brands are listed.
        LinearLayout brands = (LinearLayout) fr.findViewById(R.id.llContent);
        assertEquals(View.VISIBLE, brands.getVisibility());
        assertTrue(brands.getChildCount() > 1);
        assertEquals("样例餐饮", text(brands.getChildAt(0), R.id.tvShopName));
        assertEquals("样例竞品", text(brands.getChildAt(1), R.id.tvShopName));
        assertEquals(View.GONE, fr.findViewById(R.id.tvNot).getVisibility());
        LinearLayout briefs = (LinearLayout) fr.findViewById(R.id.llZixun);
        assertEquals(2, briefs.getChildCount());
        assertEquals("一月第二周餐饮行业简报", text(briefs.getChildAt(0), R.id.tvMyTitleDesc));
        assertEquals("2019-01-07", text(briefs.getChildAt(1), R.id.tvTimeZixuan));
        // a brief opens the web page as a brief
        Host.click(briefs.getChildAt(1));
        // nextStarted yields the Intent of the activity started by the tap; the jinabo flag and
        // mId j2 are the extras H5Activity is given for the second brief.
        Intent web = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("jinabo", false));
        assertEquals("j2", web.getStringExtra("mId"));

        // brand articles: the followed-brand picker and the date range re-query
        View dongtai = hosted(new BrandDongtaiFragment());
        // The article list is filled on hosting, before any picker is used: two rows, with the
        // read count rendered as number followed by ·阅读.
        RecyclerView rv = (RecyclerView) dongtai.findViewById(R.id.rv);
        assertEquals(2, size(rv));
        assertEquals("川香小馆冬季新菜上市", text(row(rv, 0), R.id.tvMyTitleDesc));
        assertEquals("1200·阅读", text(row(rv, 0), R.id.tvYuedu));
        Host.click(dongtai.findViewById(R.id.tvQuanbuWenzhang));
        // The popup is the latest one shown after tapping tvQuanbuWenzhang; tapping its v2 view
        // must send a BrandArticle body with brand yuewei and refill row 0 with that brand's
        // article.
        PopupWindow pop = DishItemAnalysisTest.popup();
        Host.click(pop.getContentView().findViewById(R.id.v2));
        assertTrue(StarSortTest.lastBody(backend, "brand/BrandArticle").contains("\"brand\":\"yuewei\""));
        assertEquals("粤味茶餐厅推出早茶新品", text(row(rv, 0), R.id.tvMyTitleDesc));
        Host.click(dongtai.findViewById(R.id.tvQijinweizhi));
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        // Dates are taken relative to now, so the chosen range stays recent on whatever day the
        // test runs.
        DateTime today = DateTime.now();
        dialog.setCheckDate(today.minusDays(10), today.minusDays(2));
        Host.click(dialog.confirm);
        // The range is sent with endDate first and day second, both as yyyy-MM-dd: the end is
        // today minus 2 days and the start, sent as day, is today minus 10 days.
        assertTrue(StarSortTest.lastBody(backend, "brand/BrandArticle").contains("\"endDate\":\"" + today.minusDays(2).toString("yyyy-MM-dd")
                + "\",\"day\":\"" + today.minusDays(10).toString("yyyy-MM-dd") + "\""));
        // Only the prefix is checked: the start date as MM.dd followed by ~.
        assertTrue(text(dongtai, R.id.tvQijinweizhi).startsWith(today.minusDays(10).toString("MM.dd") + "~"));
        Host.click(row(rv, 1));
        Intent article = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("a4", article.getStringExtra("mId"));
    }

    @Test
    public void olderYuqingPageCommentsSocialMediaBriefsAndStarFilter() throws Exception {
        Host.signedIn();
        // YuqingFragment is hosted in OlderBrandScreensTest.BaseHost rather than in the activity
        // hosted(fragment) uses by default.
        View fr = hosted(OlderBrandScreensTest.BaseHost.class, YuqingFragment.Companion.newInstance());
        // the social-media request goes out half a second after the comments
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // idleFor advances the main looper's clock by 500 ms so the delayed post runs;
        // Host.idle(800) follows before any assertion.
        Host.idle(800);
        // The first comments request filters with stars 3; the all-ratings tap further down sends
        // stars 0 instead.
        assertTrue(StarSortTest.lastBody(backend, "paneleye/O2oComment").contains("\"stars\":3"));
        // no nuomi in the reply: its card is hidden; koubei has no comments
        assertEquals(View.GONE, fr.findViewById(R.id.nuomi).getVisibility());
        // Each platform card keeps its rows in llInnerContent: here two comment rows, then a last
        // card whose name text leads to all comments.
        LinearLayout dazhong = (LinearLayout) fr.findViewById(R.id.daZhong).findViewById(R.id.llInnerContent);
        assertEquals(3, dazhong.getChildCount());
        assertEquals("排队太久，菜也凉了", text(dazhong.getChildAt(0), R.id.tvShopName));
        assertEquals("样例餐饮(徐家汇店)", text(dazhong.getChildAt(1), R.id.tvPlace));
        assertEquals("点击查看全部\n大众点评\n3星以下评论", text(dazhong.getChildAt(2), R.id.name));
        LinearLayout koubei = (LinearLayout) fr.findViewById(R.id.koubei).findViewById(R.id.llInnerContent);
        // With no comments, koubei's only child is a plain TextView; after the all-ratings query
        // it has two children.
        assertEquals("暂无评论", ((TextView) koubei.getChildAt(0)).getText().toString());
        LinearLayout weibo = (LinearLayout) fr.findViewById(R.id.weibo).findViewById(R.id.llInnerContent);
        assertEquals(3, weibo.getChildCount());
        assertEquals("56", text(weibo.getChildAt(0), R.id.tvGood));
        assertEquals("点击查看\n全部微博", text(weibo.getChildAt(2), R.id.name));
        // The weixin card lists its rows in a RecyclerView rather than a LinearLayout, with the
        // see-all entry as row 2.
        RecyclerView weixin = (RecyclerView) fr.findViewById(R.id.weixin).findViewById(R.id.recyclerView);
        assertEquals(3, size(weixin));
        assertEquals("全文描述", text(row(weixin, 0), R.id.tvFrom));
        assertEquals("点击查看\n全部微信文章", text(row(weixin, 2), R.id.name));
        assertEquals("老字号餐厅的年轻化", text(row((RecyclerView) fr.findViewById(R.id.otherRecycle), 1), R.id.tvMyTitleDesc));
        // a brief opens the web page as a brief
        LinearLayout briefs = (LinearLayout) fr.findViewById(R.id.llZixun);
        assertEquals(2, briefs.getChildCount());
        Host.click(briefs.getChildAt(0));
        Intent web = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("jinabo", false));
        assertEquals("j1", web.getStringExtra("mId"));

        // all ratings re-queries; a platform's last card opens its comments with the filter
        Host.click(fr.findViewById(R.id.tvGoodHigh));
        assertTrue(StarSortTest.lastBody(backend, "paneleye/O2oComment").contains("\"stars\":0"));
        assertEquals("环境不错，上菜很快", text(dazhong.getChildAt(0), R.id.tvShopName));
        assertEquals(2, koubei.getChildCount());
        // The last dazhong card carries the platform as pingtai 1 and the current filter as the
        // string star "0", matching the stars 0 just sent.
        Host.click(dazhong.getChildAt(2));
        Intent all = Host.nextStarted();
        assertEquals(OTwoOActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(1, all.getIntExtra("pingtai", 0));
        assertEquals("0", all.getStringExtra("star"));
    }

    @Test
    public void olderYuqingPlatformCardsMissingFromOneReplyShowWithTheNext() throws Exception {
        // the below-three-stars reply lacks dazhongdianping and meituan; the all-ratings reply has them
        JsonObject comments = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/backend-data/paneleye/O2oComment.json")), "UTF-8")).getAsJsonObject();
        // Removing index 0 twice drops the first two entries of the list in cases[1]'s reply; the
        // edited JSON is then written through tmp into a fresh backend's data.
        com.google.gson.JsonArray below = comments.getAsJsonArray("cases").get(1).getAsJsonObject()
                .getAsJsonObject("reply").getAsJsonObject("data").getAsJsonArray("list");
        below.remove(0);
        below.remove(0);
        // The default backend is stopped here and the field reassigned, so stop() in @After ends
        // the replacement.
        backend.stop();
        backend = Host.backend(HomeTabTest.dataWith(tmp, "paneleye/O2oComment.json", comments.toString()));
        Host.signedIn();
        View fr = hosted(OlderBrandScreensTest.BaseHost.class, YuqingFragment.Companion.newInstance());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Host.idle(800);
        // After the first load both cards are hidden; after the all-ratings tap they are looked up
        // again and must be present, visible and filled from that reply.
        assertEquals(View.GONE, fr.findViewById(R.id.daZhong).getVisibility());
        assertEquals(View.GONE, fr.findViewById(R.id.meituan).getVisibility());

        Host.click(fr.findViewById(R.id.tvGoodHigh));
        View dazhong = fr.findViewById(R.id.daZhong);
        assertNotNull(dazhong);
        assertEquals(View.VISIBLE, dazhong.getVisibility());
        assertEquals("环境不错，上菜很快", text(((LinearLayout) dazhong.findViewById(R.id.llInnerContent)).getChildAt(0), R.id.tvShopName));
        assertNotNull(fr.findViewById(R.id.meituan));
        assertEquals(View.VISIBLE, fr.findViewById(R.id.meituan).getVisibility());
    }

    @Test
    public void guideRoutesToLoginOrMainAfterTwoSeconds() throws Exception {
        // Worked timing: after 1000 ms nothing has started; after another 1500 ms (2500 in all)
        // LoginActivity has been started.
        Host.launch(GuidActivity.class);
        Host.idle(1000);
        assertEquals(null, Host.nextStarted());
        Host.idle(1500);
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Signed in, the guide routes to MainActivity instead; the idle is split into 1500 and
        // 1200 ms, 2700 in all, before checking.
        Host.signedIn();
        Host.launch(GuidActivity.class);
        Host.idle(1500);
        Host.idle(1200);
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void starRankingFooterShowsTheFailViewWhenTheNextPageFails() throws Exception {
        backend.stop();
        // Only a pageNo 1 case is given while totalPage is 2, so the request for page 2 matches no
        // case; the test expects the list footer to show its fail view.
        backend = Host.backend(SocialMediaTest.dataWith(new String[][]{{"report/TuanPanle", "{\"cases\":[{\"when\":{\"pageNo\":1},"
                + "\"reply\":{\"code\":200,\"data\":{\"totalPage\":2,\"list\":[{\"shopName\":\"甲店\",\"avgScore\":\"4.0\","
                + "\"dazhongdianping\":\"4.0\",\"meituan\":\"4.0\",\"nuomi\":\"4.0\",\"koubei\":{\"score\":\"4.0\",\"rate\":\"1\"}}]}}}]}"}}));
        Host.signedIn();
        RecyclerView right = (RecyclerView) hosted(StartSortNewFragment.Companion.instance()).findViewById(R.id.rvRight);
        // One shop row is listed, the fail view is shown and the end view stays hidden.
        assertEquals(1, size(right));
        assertEquals(View.VISIBLE, right.findViewById(R.id.load_more_load_fail_view).getVisibility());
        assertEquals(View.GONE, right.findViewById(R.id.load_more_load_end_view).getVisibility());
    }

    @Test
    public void remainingPagesAndDialogs() throws Exception {
        Host.signedIn();
        // The launched TextActivity also serves as the context for the three dialogs below.
        TextActivity t = Host.launch(TextActivity.class);
        assertEquals("23432秒", text(t, R.id.tx));
        assertNotNull(((BitmapDrawable) ((ImageView) t.findViewById(R.id.ivPic)).getDrawable()).getBitmap());

        View title = hosted(IndexFragment.Companion.newInstance("标题页"));
        assertEquals("标题页", text(title, R.id.tvName));

        View stars = hosted(StartSortNewFragment.Companion.instance());
        RecyclerView left = (RecyclerView) stars.findViewById(R.id.rvLeft);
        RecyclerView right = (RecyclerView) stars.findViewById(R.id.rvRight);
        // With the default data the left (shop name) and right (scores) lists have the same
        // length, so row n on each side belongs to the same shop.
        assertEquals(3, size(left));
        assertEquals(size(left), size(right));
        // With all pages loaded the footer shows the end view, the reverse of the failing case
        // above.
        assertEquals(View.VISIBLE, right.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.GONE, right.findViewById(R.id.load_more_load_fail_view).getVisibility());
        assertEquals("样例餐厅(徐家汇店)", text(row(left, 1), R.id.tvName));
        assertEquals("4.3", text(row(right, 1), R.id.id_tv_01));
        assertEquals("暂无评分", text(row(right, 0), R.id.id_tv_05));

        MsgDialog msg = new MsgDialog(t);
        msg.showWithText("数据每日更新");
        assertEquals("数据每日更新", ((TextView) msg.findViewById(R.id.tvNoty)).getText().toString());
        Host.click(msg.findViewById(R.id.ivClose));
        // Each dialog is shown, its text checked, and then closed through its own close view;
        // isShowing turns false after the tap.
        assertFalse(msg.isShowing());

        ShareDialog share = new ShareDialog(t);
        share.show();
        assertNotNull(share.weix());
        assertNotNull(share.pengyouquan());
        Host.click(share.findViewById(R.id.tvClose));
        assertFalse(share.isShowing());

        BrandShopDialog shop = new BrandShopDialog(t);
        shop.t("川香小馆 共36家门店");
        shop.show();
        assertEquals("川香小馆 共36家门店", ((TextView) shop.findViewById(R.id.tv1)).getText().toString());
        Host.click(shop.findViewById(R.id.ivClose));
        assertFalse(shop.isShowing());
    }
}
