package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.index.ChooseQuYuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexMsgCommentDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexSortActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older dashboard's screens (area picker, module sorting, yesterday's comments), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class KanbanTest {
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

    private String lastBody(String path) {
        String body = null;
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path)) body = r[1];
        }
        return body;
    }

    private static View row(RecyclerView rv, int position) {
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingAnAreaStoresItAndRestartsTheMainScreen() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChooseQuYuActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // nothing stored yet: the first area is taken
        assertEquals("1", App.Companion.getApp().getChooseMarket().getMarketId());
        assertEquals("无授权门店", text(row(rv, 2), R.id.tvSeeDetal));
        Host.click(row(rv, 1));
        assertEquals("华东区", App.Companion.getApp().getChooseMarket().getMarketName());
        Host.click(a.findViewById(R.id.tvConfirm));
        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("quyuqiehuan", false));
    }

    @Test
    public void unticking_a_module_moves_it_down_and_saves_the_rest_in_order() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IndexSortActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        // header, 3 selected, header, opinion title + 2, problem title + 1, race title + 1 (customers is empty)
        assertEquals(1 + 3 + 1 + 3 + 2 + 2, rv.getAdapter().getItemCount());
        assertEquals("好评率", text(row(rv, 2), cc.syrenex.qbg.R.id.tvTitle));
        Host.click(row(rv, 2).findViewById(R.id.btn_cheeck));
        String body = lastBody("Module/SaveModule");
        assertTrue(body, body.contains("[\"newAddComment\",\"item\"]"));
    }

    @Test
    public void anAreaWithoutShopsCannotBeChosenAndConfirmingTheSameAreaOnlyCloses() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChooseQuYuActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        Host.click(row(rv, 2));
        assertEquals("1", App.Companion.getApp().getChooseMarket().getMarketId());
        Host.click(a.findViewById(R.id.tvConfirm));
        assertNull(Host.nextStarted());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tickingTheLastModuleOfAGroupMovesItUpAndDropsTheGroupTitle() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IndexSortActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        int count = rv.getAdapter().getItemCount();
        assertEquals("门店三公里", text(row(rv, count - 1), cc.syrenex.qbg.R.id.tvTitle));
        Host.click(row(rv, count - 1).findViewById(R.id.btn_cheeck));
        assertEquals(count - 1, rv.getAdapter().getItemCount());
        assertEquals("门店三公里", text(row(rv, 4), cc.syrenex.qbg.R.id.tvTitle));
        String body = lastBody("Module/SaveModule");
        assertTrue(body, body.contains("[\"newAddComment\",\"goodRate\",\"item\",\"shop3race\"]"));
    }

    @Test
    public void yesterdaysCommentsAreListed() throws Exception {
        Activity a = Host.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IndexMsgCommentDetailActivity.class));
        Host.idle(1000);
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("食客小王", text(row(rv, 0), R.id.tvName));
        assertEquals("吃货阿李", text(row(rv, 1), R.id.tvName));
    }
}
