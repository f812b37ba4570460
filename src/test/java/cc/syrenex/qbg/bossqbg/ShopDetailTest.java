/*
 * Tests the shop detail page NewMendianDetailActivity against a backend from Host, with a
 * signed-in user set before each test. open() calls the same actionStart the star tables' rows
 * use, launches the queued intent through Host and waits for the section requests to come back.
 * Tests then read view texts, chart entries and word clouds, and check the JSON bodies the page
 * sent through StarSortTest. A shop with a pid is requested by pid; an empty pid makes the page
 * send the shop name as "branch".
 */
package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop detail page: base data and stars, then one section per shopdetail reply bean. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class ShopDetailTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Backend and sign-in come before any page opens, since open() only launches an activity.
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static String text(NewMendianDetailActivity a, int id) {
        // The view must be a TextView; any other type throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private NewMendianDetailActivity open(String shopName, String pid) throws Exception {
        // what the star tables' rows call
        NewMendianDetailActivity.Companion.actionStart(RuntimeEnvironment.getApplication(), shopName, pid);
        // actionStart only queues the start; Host.launch builds the activity from that intent.
        NewMendianDetailActivity a = (NewMendianDetailActivity) Host.launch(Host.nextStarted());
        // 1500 ms lets every section's request answer before any view is read.
        Host.idle(1500);
        return a;
    }

    @Test
    public void tappedShopShowsEverySection() throws Exception {
        NewMendianDetailActivity a = open("样例餐厅(西湖店)", "p1003");
        assertEquals("样例餐厅(西湖店)", text(a, R.id.tvTitle));
        assertEquals("杭州市西湖区样例路3号", text(a, R.id.tvAddress));
        assertEquals("团购平均星级：4.6", text(a, R.id.tvO2oAvg));
        // Four platforms, one per line in this fixed order.
        assertEquals("大众点评：4.5\n美团：4.7\n饿了么：4.8\n美团外卖：4.7", text(a, R.id.tvStars));

        String key = text(a, R.id.tvKeyData);
        // key is passed as the assertion message, so a failure prints the whole text.
        assertTrue(key, key.startsWith("2026-12-08~2026-12-15\n"));
        assertTrue(key, key.contains("团购 评论：36(12%)  好评率：92%(3%)  差评回复率：80%  未回复：2"));
        assertTrue(key, key.contains("问题 出品：6(50%)  服务：4(33%)  环境：2(17%)"));
        assertTrue(key, key.endsWith("招牌菜提及：25"));
        LineChart item = a.findViewById(R.id.chartItem);
        assertEquals(4, item.getData().getEntryCount());
        // The left axis top is asserted as exactly 12, with zero tolerance.
        assertEquals(12f, item.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(3, ((WordCloud) a.findViewById(R.id.wordCloudKey)).getAdapter().getCount());

        String power = text(a, R.id.tvKeyPower);
        assertTrue(power, power.contains("评论总数：94(12%)  回复率：85%  未回复：6"));
        assertTrue(power, power.endsWith("美团 回复：16条 回复率：80%"));
        assertTrue(text(a, R.id.tvSortGoodRate).contains("本周外卖 好评率：88%  平均：86%  排名：4  变化：-2"));
        assertTrue(text(a, R.id.tvSortStar).contains("点评环境：8.4  排名：4"));
        assertEquals("出品：6条(50%)\n服务：4条(33%)\n环境：2条(17%)", text(a, R.id.tvProblem));
        PieChart problem = a.findViewById(R.id.chartProblem);
        assertEquals(3, problem.getData().getEntryCount());
        // The first slice holds the 6 出品 complaints and the third is labelled 环境, the same order
        // as tvProblem.
        assertEquals(6f, problem.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals("环境", problem.getData().getDataSetByIndex(0).getEntryForIndex(2).getLabel());
        WordCloud tags = a.findViewById(R.id.wordCloudTag);
        assertEquals("上菜慢", tags.getAdapter().getText(1));

        // The last body of each of these seven requests must carry pid p1003.
        for (String path : new String[]{"shopdetail/TheKeyData", "shopdetail/TheKeyDataPower", "shopdetail/ShopSortGoodRate",
                "shopdetail/ShopSortStar", "shopdetail/problemAn", "shopdetail/ShopTagCloud", "shopdetail/ShopBase"}) {
            assertTrue(path, StarSortTest.lastBody(backend, path).contains("\"pid\":\"p1003\""));
        }
        // A sum of zero means neither endpoint was requested at all.
        assertEquals(0, StarSortTest.count(backend, "shopdetail/3KmCompare") + StarSortTest.count(backend, "shopdetail/PaoxiTj"));
    }

    @Test
    public void shopWithoutPidIsLookedUpByName() throws Exception {
        // With an empty pid, ShopBase is sent the shop name as "branch", the stars request carries
        // a "branch" key, and the address comes from that reply.
        NewMendianDetailActivity a = open("样例餐厅(人民广场店)", "");
        assertTrue(StarSortTest.lastBody(backend, "shopdetail/ShopBase").contains("\"branch\":\"样例餐厅(人民广场店)\""));
        assertTrue(StarSortTest.lastBody(backend, "shopdetail/stars").contains("\"branch\""));
        assertEquals("上海市黄浦区样例路1号", text(a, R.id.tvAddress));
    }
}
