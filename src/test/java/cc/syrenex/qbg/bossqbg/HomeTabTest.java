/*
 * Robolectric tests open MainActivity, take the home fragment by its tag and check brand cards,
 * alert blocks, the banner, news, the unread dot and tool shortcuts. Most tests go through home(),
 * which starts a backend on the default files only if the test has not set one already. Other
 * tests first build a copy of the files with some replies replaced, using dataWith inside a
 * TemporaryFolder. Navigation is checked on the intent Host.nextStarted captures, and bodies()
 * gathers what the app sent to one endpoint.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.AllUtilActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.IndexFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (IndexFragment) against the stand-in's sample data: overview cards, alerts, banner, news, unread dot, tool hub. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class HomeTabTest {
    /**
     * Gives each test a fresh folder for dataWith copies, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn backend;

    @Before
    public void signIn() throws Exception {
        Host.signedIn();
    }

    @After
    public void stop() {
        // The backend is set only inside tests or home(), so a test that fails before that point
        // leaves the field null.
        if (backend != null) backend.stop();
    }

    /** The sample data with some files replaced (path, reply) pairs. */
    static File dataWith(TemporaryFolder tmp, String... pathAndReply) throws IOException {
        // Copies the whole default data tree into a fresh folder first, so each replaced reply
        // touches only the copy.
        File root = tmp.newFolder();
        Path src = new File("stubs/backend-data").toPath();
        // Files.walk lists the source root first; its relative path is empty and resolves to the
        // new folder itself, which createDirectories accepts. Parents come before their children,
        // so each copied file finds its folder already made.
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = root.toPath().resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        // Arguments come in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last path; Files.write replaces a copied file but needs its folder to exist.
        for (int i = 0; i < pathAndReply.length; i += 2) {
            Files.write(new File(root, pathAndReply[i]).toPath(), pathAndReply[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return root;
    }

    private View home() throws IOException {
        // Reuses a backend the test already started with replaced data, or otherwise starts one on
        // the default files.
        if (backend == null) backend = Host.backend();
        MainActivity main = Host.launch(MainActivity.class);
        Host.idle(1500);
        // The home tab is found by its fragment tag, so the result is null if nothing is
        // registered under indexFragment.
        return main.getSupportFragmentManager().findFragmentByTag("indexFragment").getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent and fails unless it targets the given class.
     */
    private static Intent started(Class<?> type) {
        Intent next = Host.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Keeps the order of the requests; each entry pairs a path with its body and is matched by
     * suffix, so the same path with any prefix counts.
     */
    private List<String> bodies(String path) {
        List<String> out = new ArrayList<>();
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path)) out.add(r[1]);
        }
        return out;
    }

    @Test
    public void brandOverviewCardsShowEachBrandsFigures() throws Exception {
        View home = home();
        ViewGroup cards = home.findViewById(R.id.llBrandContent);
        assertEquals(2, cards.getChildCount());
        View own = cards.getChildAt(0);
        assertEquals("样例餐饮", text(own, R.id.tvShopName));
        assertEquals("12", text(own, R.id.tvr22));
        // comments: o2o 120 + waimai 80 + weibo 10 + crm 15
        assertEquals("225", text(own, R.id.tvr2));
        ViewGroup crm = own.findViewById(R.id.crmLay);
        assertEquals(1, crm.getChildCount());
        assertEquals("雅座", text(crm.getChildAt(0), R.id.tc1));
        PieChart pie = own.findViewById(R.id.pieChart);
        assertEquals(4, pie.getData().getEntryCount());
        // Entry 3 of the pie matches the crm figure of 15 in the sum above.
        assertEquals(15f, pie.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);
        assertEquals(4.5f, ((com.iarcuschin.simpleratingbar.SimpleRatingBar) own.findViewById(R.id.ratingBar)).getRating(), 0f);
        // Each rate carries an arrow for its trend: up for 92%, down for 88%.
        assertEquals("92%↑", text(own, R.id.tvr3));
        assertEquals("88%↓", text(own, R.id.tvr4));
        assertEquals(View.VISIBLE, own.findViewById(R.id.ivVip).getVisibility());
        View rival = cards.getChildAt(1);
        assertEquals("样例竞品", text(rival, R.id.tvShopName));
        assertEquals(View.GONE, rival.findViewById(R.id.ivVip).getVisibility());
        // no trend: no arrow
        assertEquals("40%", text(rival, R.id.tvr5));

        // a rate's explanation: trend, this and the previous period
        Host.click(own.findViewById(R.id.tvr3));
        assertEquals(View.VISIBLE, own.findViewById(R.id.Rlsadsad).getVisibility());
        assertEquals("数据说明\n环比上涨2%\n2019-01-08~2019-01-14 O2O好评率：92%\n2019-01-01~2019-01-07 O2O好评率：90%\n",
                text(own, R.id.tvsadmhh));
        Host.click(own.findViewById(R.id.tvl4));
        assertEquals("数据说明\n环比下降1%\n2019-01-08~2019-01-14 外卖好评率：88%\n2019-01-01~2019-01-07 外卖好评率：89%\n",
                text(own, R.id.tvsadmhh));
        Host.click(own.findViewById(R.id.sdaaskgz));
        assertEquals(View.GONE, own.findViewById(R.id.Rlsadsad).getVisibility());

        Host.click(home.findViewById(R.id.ivHaopingshengchu));
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("数据说明", shadowOf(help).getTitle().toString());
        // The help dialog's message must equal the brand_gaikuang string resource.
        assertEquals(App.Companion.getApp().getString(R.string.brand_gaikuang), shadowOf(help).getMessage().toString());
    }

    @Test
    public void alertsListBrandsAndOpenTheImportantTabWithTheirFilter() throws Exception {
        View home = home();
        View lay1 = home.findViewById(R.id.lay1);
        assertEquals(View.VISIBLE, lay1.getVisibility());
        assertEquals("发现食品卫生与安全问题", text(lay1, R.id.tvQuestTitle));
        // The food-safety block lists two brands, and the second shows an O2O count and a delivery
        // count, with the delivery count's row visible.
        ViewGroup rows = lay1.findViewById(R.id.llContentS);
        assertEquals(2, rows.getChildCount());
        assertEquals("样例竞品", text(rows.getChildAt(1), R.id.tvItemShopName));
        assertEquals("2", text(rows.getChildAt(1), R.id.tvItemotoCount));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.llItemwaimaiCount).getVisibility());
        assertEquals("1", text(rows.getChildAt(1), R.id.tvItemwaimaiCount));
        View lay2 = home.findViewById(R.id.lay2);
        assertEquals("发现顾客差评", text(lay2, R.id.tvQuestTitle));
        assertEquals(2, ((ViewGroup) lay2.findViewById(R.id.llContentS)).getChildCount());
        View lay3 = home.findViewById(R.id.lay3);
        // The new-product block hides its list and shows one sentence naming the brand instead.
        assertEquals(View.GONE, lay3.findViewById(R.id.llContentS).getVisibility());
        assertEquals("您关注的品牌(样例竞品)官微有新品发布", text(lay3, R.id.tvBottom));

        int[] blocks = {R.id.lay1, R.id.lay2, R.id.lay3};
        // Each block opens the message centre with tab equal to its index and tobTab 1; the
        // default of -9 makes a missing extra fail.
        for (int i = 0; i < 3; i++) {
            Host.click(home.findViewById(blocks[i]));
            Intent next = started(MessageActivity.class);
            assertEquals(i, next.getIntExtra("tab", -9));
            assertEquals(1, next.getIntExtra("tobTab", -9));
        }
    }

    @Test
    public void bannerPagesAndOpensItsPage() throws Exception {
        View home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        IndexFragment.IndexLooperViewPager adapter = (IndexFragment.IndexLooperViewPager) pager.getAdapter();
        // two banners, each twice
        assertEquals(4, adapter.getViews().size());
        // The pager starts at item 44: 44 % 4 = 0 is the first banner's view and 45 % 4 = 1 the
        // second, and each opens the web screen with its own url.
        assertEquals(44, pager.getCurrentItem());
        adapter.getViews().get(44 % 4).performClick();
        Intent page = started(H5Activity.class);
        assertEquals("http://m.example/sample/banner1", page.getStringExtra("url"));
        assertEquals("详情", page.getStringExtra("title"));
        adapter.getViews().get(45 % 4).performClick();
        assertEquals("http://m.example/sample/banner2", started(H5Activity.class).getStringExtra("url"));
    }

    @Test
    public void industryNewsOpenTheirPageAndTheArticleList() throws Exception {
        View home = home();
        ViewGroup news = home.findViewById(R.id.indexArticleContent);
        assertEquals(2, news.getChildCount());
        assertEquals("样例行业动态：餐饮外卖一月观察", text(news.getChildAt(0), R.id.tvMyTitleDesc));
        assertEquals("2019-01-13", text(news.getChildAt(1), R.id.tvTime));
        Host.click(news.getChildAt(1));
        Intent page = started(H5Activity.class);
        assertEquals("http://m.example/sample/news2", page.getStringExtra("url"));
        // The news row passes its body, id, collection flag and tag, and the jinabo flag set to
        // true.
        assertEquals("样例正文", page.getStringExtra("datas"));
        assertEquals("2", page.getStringExtra("mId"));
        assertEquals("1", page.getStringExtra("isCollection"));
        assertEquals("1", page.getStringExtra("tag"));
        assertTrue(page.getBooleanExtra("jinabo", false));

        Host.click(home.findViewById(R.id.tvSeemoreq));
        Intent more = started(ArticleListActivity.class);
        assertEquals("1", more.getStringExtra("tag"));
        assertTrue(more.getBooleanExtra("isNews", false));
        Activity list = Host.launch(more);
        Host.idle(1500);
        assertEquals("行业动态", text(list.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // page 1 (two articles) and page 2 (one more), the last page
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        List<String> asked = bodies("news/TotalNews");
        // The last article request asked for page 2, which the reply marks as the final page.
        assertTrue(asked.get(asked.size() - 1).contains("\"pageNo\":2"));
        // Position 2 is the single article from page 2, and it opens with its own id and url.
        Host.click(rv.findViewHolderForAdapterPosition(2).itemView);
        Intent article = started(H5Activity.class);
        assertEquals("3", article.getStringExtra("mId"));
        assertEquals("1", article.getStringExtra("tag"));
        assertEquals("http://m.example/sample/news3", article.getStringExtra("url"));
    }

    @Test
    public void articleListShowsItsEmptyViewWhenTheListFails() throws Exception {
        // A code 500 reply for the article list leaves the adapter empty and shows the empty view.
        backend = Host.backend(dataWith(tmp, "news/TotalNews.json", "{\"code\":500,\"message\":\"err\",\"data\":null}"));
        Activity list = Host.launch(new Intent(App.Companion.getApp(), ArticleListActivity.class)
                .putExtra("title", "行业动态").putExtra("tag", "1").putExtra("isNews", true));
        Host.idle(1200);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void unreadDotAndMessageIconOpenTheMessageCentre() throws Exception {
        View home = home();
        // 1 report + 2 important + 1 notice + 1 push unread
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_tongzhi).getVisibility());
        Host.click(home.findViewById(R.id.ivMsg));
        // The message icon opens the centre at tobTab 0, unlike the alert blocks, which use 1.
        assertEquals(0, started(MessageActivity.class).getIntExtra("tobTab", -9));
    }

    @Test
    public void nothingUnreadAndNoAlertsHideTheDotAndTheBlocks() throws Exception {
        // Zero unread counts and empty alert lists hide the dot and all three alert blocks.
        backend = Host.backend(dataWith(tmp,
                "message/Read.json", "{\"code\":200,\"message\":\"ok\",\"data\":{\"reportCount\":0,\"importantCount\":0,\"noticeCount\":0,\"pushCount\":0}}",
                "message/ImportantMessage.json", "{\"code\":200,\"message\":\"ok\",\"data\":{\"foodSafety\":[],\"badComment\":[],\"foucsNewProduct\":[]}}"));
        View home = home();
        assertEquals(View.GONE, home.findViewById(R.id.mine_tongzhi).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lay1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lay2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lay3).getVisibility());
    }

    @Test
    public void toolHubTilesAndHomeShortcutsStartTheirScreens() throws Exception {
        View home = home();
        Host.click(home.findViewById(R.id.tvComment));
        // Three home shortcuts start their screens directly, while tvAllUtils opens the hub, which
        // is then launched so its tiles can be tested.
        assertEquals("cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentWajueActivity", Host.nextStarted().getComponent().getClassName());
        Host.click(home.findViewById(R.id.tvShopJiancha));
        assertEquals("cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopJianchaActivity", Host.nextStarted().getComponent().getClassName());
        Host.click(home.findViewById(R.id.tvBrand));
        assertEquals("cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity", Host.nextStarted().getComponent().getClassName());
        Host.click(home.findViewById(R.id.tvAllUtils));
        Activity hub = Host.launch(started(AllUtilActivity.class));
        assertEquals("竞对分析", text(hub.findViewById(R.id.v10), R.id.tv1));
        // the first tile's icon comes only from the layout
        assertTrue(((android.widget.ImageView) hub.findViewById(R.id.v1).findViewById(R.id.ivPic)).getDrawable() != null);
        // screens[i] belongs to tiles[i]; each tile click is checked, from v1 to v10, against the
        // package prefix plus that name.
        String[] screens = {"activity.ChupinfenxiActivity", "activity.QuestionPaoxiActivity", "huitouke.HuiTouLiushikeActivity",
                "kequn.KequnActivity", "activity.StarSortActivity", "activity.CommentWajueActivity", "activity.ShopJianchaActivity",
                "activity.ShejiaoMeitiActivity", "brand.BrandDetailActivity", "activity.JingduiAnaActivity"};
        int[] tiles = {R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5, R.id.v6, R.id.v7, R.id.v8, R.id.v9, R.id.v10};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            assertEquals("cc.syrenex.qbg.bossqbg.ui.screen." + screens[i], Host.nextStarted().getComponent().getClassName());
        }
    }
}
