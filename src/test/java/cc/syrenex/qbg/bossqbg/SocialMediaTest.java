/*
 * Covers the social media screens for a signed-in user, with a fresh backend per test. The
 * overview test checks both panels, a chart point and the intents behind each "see more".
 * ShejiaoActivity runs in WeChat mode when isWeixin is true and in Weibo mode when the extra is
 * absent. The tests drive its sort popups, the time dialog and the shop picker, and read the
 * request bodies through StarSortTest.lastBody. Failure tests swap the backend for one built from
 * dataWith with a reply removed. The last test checks picture enlargement and back handling. The
 * row and popupView helpers find rows and popup options.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShejiaoMeitiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Social media: the overview panels, WeChat articles, Weibo posts and one post (jobs 51-53). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class SocialMediaTest {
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

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row views of a list, laid out. */
    static View row(View list, int i) {
        // Each call lays the list out again at 8000 px high, so rows added by a fresh reply exist;
        // findViewByPosition returns null for a position that was not laid out.
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static View popupView() {
        // Takes the latest popup the app showed, whose content view holds the options tests click.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /** A copy of the sample data in which the given replies are replaced (null: removed). */
    static java.io.File dataWith(String[][] replies) throws java.io.IOException {
        java.nio.file.Path from = new java.io.File("stubs/backend-data").toPath();
        // Each call copies into a new temporary directory, so the sample folder itself is never
        // changed.
        java.nio.file.Path to = java.nio.file.Files.createTempDirectory("backend-data");
        try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(from)) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) all::iterator) {
                java.nio.file.Path q = to.resolve(from.relativize(p).toString());
                if (java.nio.file.Files.isDirectory(p)) java.nio.file.Files.createDirectories(q);
                else java.nio.file.Files.copy(p, q);
            }
        }
        for (String[] r : replies) {
            // r[0] is a reply path relative to the data root without ".json"; for example
            // {"content/WeiMedia", null} deletes content/WeiMedia.json, while a non-null r[1]
            // overwrites the file with that text.
            java.nio.file.Path q = to.resolve(r[0] + ".json");
            if (r[1] == null) java.nio.file.Files.delete(q);
            else java.nio.file.Files.write(q, r[1].getBytes("UTF-8"));
        }
        return to.toFile();
    }

    @Test
    public void overviewShowsBothPanelsAndOpensTheLists() throws Exception {
        Activity a = Host.launch(ShejiaoMeitiActivity.class);
        Host.idle(1200);
        View weixin = a.findViewById(R.id.vweixin);
        View weibo = a.findViewById(R.id.vweibo);
        assertEquals("公众号：3\n文章数：42\n传播量：12800", text(weixin, R.id.tvNum));
        assertEquals("最近30天共9篇", text(weixin, R.id.tvTotalNum));
        assertEquals("11-16", text(weixin, R.id.tvStart));
        assertEquals("12-15", text(weixin, R.id.tvEnd));
        assertEquals("微博号：2\n文章数：57\n传播量：8300", text(weibo, R.id.tvNum));
        com.github.mikephil.charting.charts.LineChart chart = weibo.findViewById(R.id.lineChart);
        // Index 1 of the first data set must sit at y 6 and x 1.2; the x check allows 0.001 for
        // float rounding.
        assertEquals(6f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        assertEquals(1.2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getX(), 0.001f);

        Host.click(weixin.findViewById(R.id.seeMore));
        Intent next = Host.nextStarted();
        assertEquals(ShejiaoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isWeixin", false));
        Host.click(weibo.findViewById(R.id.seeMore));
        next = Host.nextStarted();
        assertEquals(ShejiaoActivity.class.getName(), next.getComponent().getClassName());
        // The Weibo panel sends no isWeixin extra at all, the same launch the Weibo tests below
        // use.
        assertTrue(!next.hasExtra("isWeixin"));
    }

    @Test
    public void weixinArticlesListSortAndOpenTheWebPage() throws Exception {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShejiaoActivity.class).putExtra("isWeixin", true));
        Host.idle(1200);
        View list = a.findViewById(R.id.recyclerView);
        assertEquals("样例餐饮周年庆", text(row(list, 0), R.id.tvMyTitleDesc));
        assertEquals("1200·阅读", text(row(list, 1), R.id.tvYuedu));
        assertEquals("120·点赞", text(row(list, 2), R.id.tvZan));

        // The pager's first page carries the top-left and top-right controls used for sort and
        // time.
        View page = ((android.view.ViewGroup) a.findViewById(R.id.viewPager)).getChildAt(0);
        Host.click(page.findViewById(R.id.tvTopRight));
        Host.click(popupView().findViewById(R.id.tvSeeNum));
        // The tvSeeNum option must send sort "2" in the WeiMedia request body, and the list
        // reorders to the reply for that sort.
        assertTrue(StarSortTest.lastBody(backend, "content/WeiMedia").contains("\"sort\":\"2\""));
        assertEquals("冬季新品试吃会", text(row(list, 0), R.id.tvMyTitleDesc));
        // The adapter counts one item more than there are articles, so subtracting one leaves the
        // 2 articles of this reply.
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount() - 1);

        Host.click(page.findViewById(R.id.tvTopLeft));
        Host.click(((cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).lastWeek);
        // The last-week option sends day "7" with an empty endDate and changes the label.
        assertTrue(StarSortTest.lastBody(backend, "content/WeiMedia").contains("\"day\":\"7\",\"endDate\":\"\""));
        assertEquals("上周  ▼", text(page, R.id.tvTopLeft));

        // Tapping a row opens H5Activity with that article's url and title as extras.
        row(list, 0).performClick();
        Intent web = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a/w3", web.getStringExtra("url"));
        assertEquals("冬季新品试吃会", web.getStringExtra("title"));
    }

    @Test
    public void weiboPostsFilterByTypeAndShopAndOpenOnePost() throws Exception {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShejiaoActivity.class));
        Host.idle(1200);
        assertEquals("微博", text(a.getWindow().getDecorView(), R.id.tvTopRight));
        View list = a.findViewById(R.id.recyclerView);
        assertEquals("美食博主老李", text(row(list, 1), R.id.tvName));
        assertEquals("210", text(row(list, 1), R.id.tvGood));

        Host.click(a.findViewById(R.id.tvStars));
        Host.click(popupView().findViewById(R.id.tvBadStar));
        // In Weibo mode the tvBadStar option sends type "1" and relabels the filter.
        assertTrue(StarSortTest.lastBody(backend, "content/weibo").contains("\"type\":\"1\""));
        assertEquals("签到微博  ▼", text(a.getWindow().getDecorView(), R.id.tvStars));
        assertEquals("阿梅", text(row(list, 1), R.id.tvName));

        Host.click(a.findViewById(R.id.tvTime));
        Host.click(((cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).lastWeek);
        assertEquals("上周分析  ▼", text(a.getWindow().getDecorView(), R.id.tvTime));

        Host.click(a.findViewById(R.id.tvSort));
        Host.click(popupView().findViewById(R.id.tv4));
        // The tv4 sort option sends conditions "good".
        assertTrue(StarSortTest.lastBody(backend, "content/weibo").contains("\"conditions\":\"good\""));

        row(list, 0).performClick();
        Intent detail = Host.nextStarted();
        assertEquals(WeiboDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Host.launch(detail);
        View post = d.findViewById(R.id.viewMine);
        assertEquals("吃货小王", text(post, R.id.tvName));
        assertEquals("在样例餐饮人民路店签到，酸菜鱼好吃", text(post, R.id.tvContent));
        assertEquals("人民路店", text(post, R.id.tvPlace));
        assertEquals("2", text(post, R.id.tvComment));
    }

    @Test
    public void weiboShopPickerSendsTheShopAndAnEmptyPageShowsTheEmptyView() throws Exception {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShejiaoActivity.class));
        Host.idle(1200);
        Host.click(a.findViewById(R.id.tvAllShop));
        View pop = popupView();
        // Picks position 1 in the left list, then position 1 in the right list; the chosen branch
        // name goes into the request and the label, and its reply has no posts.
        row(pop.findViewById(R.id.leftRecycle), 1).performClick();
        row(pop.findViewById(R.id.rightRecycle), 1).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "content/weibo").contains("\"branch\":\"样例餐厅(徐家汇店)\""));
        assertEquals("样例餐厅(徐家汇店)  ▼", text(a.getWindow().getDecorView(), R.id.tvAllShop));
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorViewAndATapReloads() throws Exception {
        // The default backend is stopped before a backend without the WeiMedia reply takes its
        // place.
        backend.stop();
        java.io.File data = dataWith(new String[][]{{"content/WeiMedia", null}});
        backend = Host.backend(data);
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShejiaoActivity.class).putExtra("isWeixin", true));
        Host.idle(1200);
        View empty = a.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("抱歉！数据加载失败", text(empty, R.id.tv));

        // Restoring the file in the same live data folder lets the retry succeed without
        // restarting the backend; tapping the error view triggers the reload.
        java.nio.file.Files.copy(new java.io.File("stubs/backend-data/content/WeiMedia.json").toPath(),
                new java.io.File(data, "content/WeiMedia.json").toPath());
        Host.click(empty);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("门店招聘启事", text(row(a.findViewById(R.id.recyclerView), 1), R.id.tvMyTitleDesc));
    }

    @Test
    public void aFailedFirstPageStopsTheSpinner() throws Exception {
        backend.stop();
        backend = Host.backend(dataWith(new String[][]{{"content/WeiMedia", null}}));
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShejiaoActivity.class).putExtra("isWeixin", true));
        Host.idle(1200);
        // After the failed first page the pull-to-refresh spinner must no longer be running.
        assertTrue(!((android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aPictureOpensEnlargedAndBackClosesItBeforeTheScreen() throws Exception {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShejiaoActivity.class));
        Host.idle(1200);
        // The first Weibo row has two pictures; tapping the second opens the enlarged image.
        android.widget.LinearLayout pics = row(a.findViewById(R.id.recyclerView), 0).findViewById(R.id.llPicContent);
        assertEquals(2, pics.getChildCount());
        pics.getChildAt(1).performClick();
        Host.idle(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivBigImage).getVisibility());
        // The first back press only hides the enlarged image and keeps the screen open; the second
        // finishes it.
        a.onBackPressed();
        Host.idle(300);
        assertEquals(View.GONE, a.findViewById(R.id.ivBigImage).getVisibility());
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
