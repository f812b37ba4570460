/*
 * Drives MessageActivity through its four tabs under Robolectric and checks both what the screen
 * shows and which requests it sent. Each test opens the screen through open(), which starts
 * BackendStandIn only if none exists yet, launches the activity with the given extras and idles so
 * the first pages can load. Badge counts and list rows are read straight from the views, and
 * request bodies recorded by the backend are searched by path suffix through bodies() and last().
 * signIn runs before each test and stop() after it. The empty-list test installs its own backend
 * before calling open(), so open() keeps that backend instead of starting the default one.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.SingleCommentListActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre's four tabs and the comments behind an important message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class MessageTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; only the empty-list test
     * uses it, to hold its replacement reply files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays null until open() runs or a test assigns it, which is why stop() checks for null
     * before stopping it.
     */
    private BackendStandIn backend;

    @Before
    public void signIn() throws Exception {
        Host.signedIn();
    }

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    /** The message centre as the home tab's message icon (tobTab 0) or an alert block (tab, tobTab 1) opens it. */
    private MessageActivity open(Intent extras) throws Exception {
        // The default backend starts only when the test has not already set one, so a test can
        // install different reply data before opening the screen.
        if (backend == null) backend = Host.backend();
        Intent intent = new Intent(App.Companion.getApp(), MessageActivity.class).putExtras(extras);
        MessageActivity activity = (MessageActivity) Host.launch(intent);
        // Idles so the tab's requests and the binding of their replies have run before any
        // assertion reads the list.
        Host.idle(1500);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this helper works only for rows currently on screen and fails with a
        // NullPointerException for any other row.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> bodies(String path) {
        List<String> out = new ArrayList<>();
        // Each recorded request is a pair of path and body. Matching on the path's suffix ignores
        // the host and prefix, and the bodies are kept in the order the backend lists them.
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path)) out.add(r[1]);
        }
        return out;
    }

    private String last(String path) {
        List<String> b = bodies(path);
        // Fails with IndexOutOfBoundsException when no request to the path was recorded, because
        // get(-1) is called on an empty list.
        return b.get(b.size() - 1);
    }

    @Test
    public void dailyReportsShowPagedWithUnreadBadgesAndMarkRead() throws Exception {
        MessageActivity m = open(new Intent().putExtra("tobTab", 0));
        assertTrue(m.findViewById(R.id.tv1).isSelected());
        // The unread badges sit outside the list, so they are read from the window's decor view
        // rather than from a row.
        assertEquals("1", text(m.getWindow().getDecorView(), R.id.t1));
        assertEquals("2", text(m.getWindow().getDecorView(), R.id.t2));
        assertEquals("1", text(m.getWindow().getDecorView(), R.id.t4));
        // page 1 (two reports) and then page 2 (one), the last
        assertEquals(3, m.getAdapter().getData().size());
        // Three rows mean both pages were loaded, and the last Report request asking for pageNo 2
        // shows that paging stopped after the second page.
        assertTrue(last("message/Report").contains("\"pageNo\":2"));
        View first = row(m, 0);
        assertEquals("[2019-01-14]样例餐饮", text(first, R.id.textView));
        assertEquals("O2O平台新增：34", text(first, R.id.t2));
        assertEquals("外卖平台新增：20", text(first, R.id.t7));
        assertEquals("12", text(first, R.id.t22));
        // The middle block stays hidden while a report is unread and becomes visible once the
        // report has been clicked.
        assertEquals(View.GONE, first.findViewById(R.id.llMiddle).getVisibility());

        Host.click(first);
        // Clicking the unread report lowers the t1 badge from 1 to 0 and sends a ReadOver request
        // with type "3" and the report's id, r1.
        assertEquals("0", text(m.getWindow().getDecorView(), R.id.t1));
        String read = last("message/ReadOver");
        assertTrue(read, read.contains("\"type\":\"3\"") && read.contains("\"id\":\"r1\""));
        assertEquals(View.VISIBLE, row(m, 0).findViewById(R.id.llMiddle).getVisibility());
    }

    @Test
    public void importantMessagesFilterAndOpenTheirCommentsOrPage() throws Exception {
        // as the home tab's bad-comment block opens it
        MessageActivity m = open(new Intent().putExtra("tab", 1).putExtra("tobTab", 1));
        assertTrue(m.findViewById(R.id.tv2).isSelected());
        // The extras tab 1 and tobTab 1 select the important tab with its first filter active, and
        // that filter asks for types "3,4" in a single request.
        assertTrue(last("message/Important").contains("\"type\":\"3,4\""));
        // the filter row and two messages
        assertEquals(3, m.getAdapter().getData().size());
        assertTrue(row(m, 0).findViewById(R.id.chaping).isSelected());
        View msg = row(m, 1);
        assertEquals("O2O差评", text(msg, R.id.tvTitle));
        assertEquals("未读", text(msg, R.id.tvReadStatus));

        Host.click(msg);
        // Reading one important message lowers the t2 badge from 2 to 1, and the row's status text
        // flips to 已读.
        assertEquals("1", text(m.getWindow().getDecorView(), R.id.t2));
        String read = last("message/ReadOver");
        assertTrue(read, read.contains("\"type\":\"1\"") && read.contains("\"id\":\"i3\""));
        assertEquals("已读", text(row(m, 1), R.id.tvReadStatus));
        Intent comments = Host.nextStarted();
        assertEquals(SingleCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("3", comments.getStringExtra("type"));
        assertEquals("sample_brand", comments.getStringExtra("brand"));
        // The three pid extras become the ids array of the CommentList request once the started
        // intent is launched.
        assertEquals(3, comments.getStringArrayListExtra("pid").size());

        Activity list = Host.launch(comments);
        Host.idle(1200);
        String asked = last("message/CommentList");
        assertTrue(asked, asked.contains("\"ids\":[\"p201\",\"p202\",\"p203\"]") && asked.contains("\"brand\":\"sample_brand\""));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals("样例顾客甲", text(row(list, 0), R.id.tvName));
        assertEquals("菜里吃出异物，体验很差", text(row(list, 0), R.id.tvContent));

        // new-product filter: type 5 opens the article page
        Host.click(row(m, 0).findViewById(R.id.xinfa));
        assertTrue(last("message/Important").contains("\"type\":\"5\""));
        assertTrue(row(m, 0).findViewById(R.id.xinfa).isSelected());
        assertEquals("样例竞品官微发布冬季新品", text(row(m, 1), R.id.tvDesc));
        Host.click(row(m, 1));
        Intent page = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.example/sample/newproduct1", page.getStringExtra("url"));
    }

    @Test
    public void noticeAndPushTabsListTheirItemsAndPushOpensItsPage() throws Exception {
        MessageActivity m = open(new Intent().putExtra("tobTab", 0));
        Host.click(m.findViewById(R.id.r3));
        assertTrue(m.findViewById(R.id.tv3).isSelected());
        // The notice tab has no filter row, so its two notices fill the whole adapter.
        assertEquals(2, m.getAdapter().getData().size());
        assertEquals("系统维护通知", text(row(m, 0), R.id.tvTitle));

        Host.click(m.findViewById(R.id.r4));
        assertTrue(m.findViewById(R.id.tv4).isSelected());
        assertEquals(2, m.getAdapter().getData().size());
        assertEquals("业界新闻", text(row(m, 0), R.id.textView));
        assertEquals("未读", text(row(m, 0), R.id.tvReadStatus));
        // Clicking an unread push message lowers the t4 badge from 1 to 0, sends a ReadOver
        // request with type "2" and its id, and starts H5Activity with the message's url.
        Host.click(row(m, 0));
        assertEquals("0", text(m.getWindow().getDecorView(), R.id.t4));
        assertEquals("1", text(m.getWindow().getDecorView(), R.id.t3));
        String read = last("message/ReadOver");
        assertTrue(read, read.contains("\"type\":\"2\"") && read.contains("\"id\":\"u1\""));
        Intent page = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.example/sample/push1", page.getStringExtra("url"));
    }

    @Test
    public void emptyListsShowTheEmptyView() throws Exception {
        // A successful reply that reports one page and an empty list, used as the answer for both
        // Important and Notice.
        String none = "{\"code\":200,\"message\":\"ok\",\"data\":{\"totalPage\":1,\"list\":[]}}";
        // The replacement reply files are written into the temporary folder and given to the
        // backend before open(), so open() does not start the default backend.
        backend = Host.backend(HomeTabTest.dataWith(tmp, "message/Important.json", none, "message/Notice.json", none));
        MessageActivity m = open(new Intent().putExtra("tab", 0).putExtra("tobTab", 1));
        // only the filter row
        assertEquals(1, m.getAdapter().getData().size());
        assertEquals(View.VISIBLE, m.findViewById(R.id.empty).getVisibility());
        // The report tab still has data, so switching to it hides the empty view.
        Host.click(m.findViewById(R.id.r1));
        assertEquals(View.GONE, m.findViewById(R.id.empty).getVisibility());
        Host.click(m.findViewById(R.id.r3));
        // The notice tab has no filter row, so its empty reply leaves the adapter with no entries
        // at all.
        assertEquals(0, m.getAdapter().getData().size());
        assertEquals(View.VISIBLE, m.findViewById(R.id.empty).getVisibility());
    }
}
