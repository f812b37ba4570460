package cc.syrenex.qbg.bossqbg;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.HuifuRetaFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.index.CommentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static cc.syrenex.qbg.bossqbg.DataViewsTest.fragment;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.row;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.rows;
import static cc.syrenex.qbg.bossqbg.DataViewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Review comments for replying and the reply rates (issue 18 job 3): CommentHuifuActivity as the old shop list starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class CommentReplyTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.backend();
        Host.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void replyRatesAndCommentsShowTheirRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentHuifuActivity.class)
                .putExtra("isTwo", true).putExtra("startTime", "2026-12-09").putExtra("endTime", "2026-12-15");
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        Host.idle(1500);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        View rates = fragment(activity, HuifuRetaFragment.class).getView();
        assertEquals("截至2026.12.15 24:00", text(rates, R.id.tvTalkNum));
        RecyclerView rv = rates.findViewById(R.id.recyclerView);
        assertEquals(2, rows(rv));
        assertEquals("样例餐饮(徐家汇店)", text(row(rv, 1), R.id.tvShopName));
        assertEquals("50%", text(row(rv, 1), R.id.tvZongliang));
        assertEquals("12", text(row(rv, 1), R.id.tvRate));

        // the reply-rate header re-queries sorted and marks that column
        Host.click(rates.findViewById(R.id.tvHuifuRate));
        String[] last = backend.requests().get(backend.requests().size() - 1);
        assertTrue(last[0].endsWith("content/ReplyRate"));
        assertTrue(last[1].contains("\"sort\":-1"));
        assertTrue(row(rv, 0).findViewById(R.id.tvZongliang).isSelected());

        View comments = fragment(activity, CommentFragment.class).getView();
        RecyclerView crv = comments.findViewById(R.id.recyclerView);
        assertEquals(2, rows(crv));
    }
}
