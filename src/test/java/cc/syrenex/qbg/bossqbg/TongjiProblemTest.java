package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.TongjiProblemActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.ProblemDuibiAllShopFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.ProblemDuibiChartFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.ProblemDuibiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.ProblemFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestionFragment;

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

/**
 * Problem statistics (TongjiProblemActivity): the comparison page (charts and all-shop bars) and the problem keyword
 * tabs, started as the home page's start call does, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class TongjiProblemTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void afterTrendDelay() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Host.idle(1500);
    }

    private boolean requested(String path, String bodyPart) {
        for (String[] r : backend.requests()) {
            if (r[0].contains(path) && r[1] != null && r[1].contains(bodyPart)) return true;
        }
        return false;
    }

    @Test
    public void showsProblemComparisonShopsAndKeywords() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TongjiProblemActivity.class);
        intent.putExtra("fromType", 0);
        intent.putExtra("startTime", "2026-12-01");
        intent.putExtra("endTime", "2026-12-07");
        intent.putExtra("toQuest", true);
        intent.putExtra("branch", "");
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);

        assertTrue(text(activity.getWindow().getDecorView(), R.id.tvTime).startsWith("12.01~12.07"));
        // toQuest opens the problem tabs page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // The tabs carry their pages' captions; the pages hold a tvTopLeft of their own, so the activity's is
        // taken as the last view of its layout.
        android.view.ViewGroup top = (android.view.ViewGroup) activity.findViewById(R.id.viewPager).getParent();
        assertEquals("问题对比", text(top, R.id.tvTopRight));
        assertEquals("问题", ((TextView) top.getChildAt(top.getChildCount() - 1)).getText().toString());

        ProblemDuibiFragment duibi = fragment(activity, ProblemDuibiFragment.class);
        View chart = child(duibi, ProblemDuibiChartFragment.class).getView();
        assertEquals("50%", text(chart, R.id.tvDazhongdianpingRate));
        assertEquals("10条", text(chart, R.id.tvDazhongdianpingRateNum));
        assertEquals("4条", text(chart, R.id.tvNuomiRateNum));
        // Detail rows: zero counts are left out.
        LinearLayout details = chart.findViewById(R.id.llContent);
        assertEquals(3, details.getChildCount());
        assertEquals("口味差", text(details.getChildAt(0), R.id.tvShop));
        assertEquals("6", text(details.getChildAt(1), R.id.tvNum));
        assertEquals("*没有发现其他类型问题的评论", text(chart, R.id.tvNumdes));
        assertTrue(requested("data/QuestionDetails", "\"day\":\"2026-12-01\""));

        // All-shop comparison: rows sorted by total problems, largest first.
        LinearLayout shops = child(duibi, ProblemDuibiAllShopFragment.class).getView().findViewById(R.id.llContent);
        assertEquals(3, shops.getChildCount());
        assertEquals("样例餐厅(人民广场店)", text(shops.getChildAt(0), R.id.tvShop));
        assertEquals("10", text(shops.getChildAt(0), R.id.tvNum));
        assertEquals("4", text(shops.getChildAt(2), R.id.tvNum));

        // The weekly range tab re-queries the trend with type 7.
        com.github.mikephil.charting.charts.BarChart bar = chart.findViewById(R.id.barChart);
        // The trend request is posted one second after a range tap; the first load is let through first.
        afterTrendDelay();
        Host.click(chart.findViewById(R.id.tvSort));
        afterTrendDelay();
        assertTrue(requested("data/QuestionTrend", "\"type\":\"7\""));
        assertEquals(2, bar.getData().getEntryCount());

        // Problem tabs: the first tab lists the keyword rows under its total.
        ProblemFragment problems = fragment(activity, ProblemFragment.class);
        QuestionFragment first = null;
        for (Fragment f : problems.getChildFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && f.getArguments().getInt("type") == 0) first = (QuestionFragment) f;
        }
        assertEquals(3, first.getMDatas().size());
        assertEquals("上菜慢", first.getMDatas().get(1).getKeyWord());
        assertTrue(first.getMDatas().get(0).getShop().endsWith("总计:30"));
        // Its page lays the figures out on screen, scrolled to below the chart.
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        View rate = chart.findViewById(R.id.tvDazhongdianpingRate);
        chart.scrollTo(0, rate.getTop());
        assertTrue(rate.getHeight() > 0 && rate.getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
