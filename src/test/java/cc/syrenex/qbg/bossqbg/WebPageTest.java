/*
 * Launches H5Activity with the extras each caller type puts, then uses the shadow WebView to check
 * whether it loaded HTML or a URL. For articles, it checks that the collect icon's selection and
 * toast follow each Collection/Save reply. last() reads the newest body for a path, so each toggle
 * is checked against its own request.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page (H5Activity) with the extras its callers put: plain url, article html with collect/uncollect, brief by id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class WebPageTest {
    /**
     * Backend for the running test, set in start and stopped in stop.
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

    private static Activity page(Intent extras) throws Exception {
        // The extras are copied onto an explicit intent for H5Activity; idling 1000 ms lets any
        // detail request and the page load finish.
        Activity a = Host.launch(new Intent(App.Companion.getApp(), H5Activity.class).putExtras(extras));
        Host.idle(1000);
        return a;
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    private String last(String path) {
        List<String> out = new ArrayList<>();
        for (String[] r : backend.requests()) {
            if (r[0].endsWith(path)) out.add(r[1]);
        }
        // Takes the newest matching body. With no match, get(-1) throws, which fails the test.
        return out.get(out.size() - 1);
    }

    /** The extras the article list puts for a collected article (news, tag 1). */
    private static Intent article(String id) {
        // isCollection "1" makes the collect icon start selected; tag "1" is expected back as
        // "tag":1 in the save body.
        return new Intent().putExtra("datas", "<p>样例正文三</p>").putExtra("url", "http://m.example/sample/news3")
                .putExtra("isCollection", "1").putExtra("mId", id).putExtra("tag", "1")
                .putExtra("title", "样例行业动态：新店选址参考").putExtra("desc", "样例摘要").putExtra("type", "1");
    }

    @Test
    public void articleShowsItsHtmlAndCollectAndUncollectFollowTheReply() throws Exception {
        Activity a = page(article("3"));
        assertEquals("样例行业动态：新店选址参考", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("<p>样例正文三</p>", web(a).getLastLoadDataWithBaseURL().data);
        assertEquals("http://m.example/sample/news3", web(a).getLastLoadDataWithBaseURL().baseUrl);
        View collect = a.findViewById(R.id.ivCollect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        assertTrue(collect.isSelected());

        Host.click(collect);
        String body = last("Collection/Save");
        // Un-collecting sends type 0 with the article id as a string, and the icon turns off only
        // after the reply.
        assertTrue(body, body.contains("\"tag\":1") && body.contains("\"type\":0") && body.contains("\"id\":\"3\""));
        assertFalse(collect.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        Host.click(collect);
        // A second tap sends type 1 and selects the icon again.
        assertTrue(last("Collection/Save").contains("\"type\":1"));
        assertTrue(collect.isSelected());
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void briefIsFetchedByItsIdThroughJianbaoDetail() throws Exception {
        // A jinabo extra set to true makes the page fetch the body by mId through
        // panel/JianbaoDetail instead of taking it from the extras.
        Activity a = page(new Intent().putExtra("jinabo", true).putExtra("mId", "j1"));
        assertTrue(last("panel/JianbaoDetail").contains("\"id\":\"j1\""));
        assertEquals("<h3>样例简报</h3><p>本周评论量上升12%。</p>", web(a).getLastLoadDataWithBaseURL().data);
        assertTrue(a.findViewById(R.id.ivCollect).isSelected());
    }

    @Test
    public void plainPageLoadsItsUrlWithoutCollectAndAFailedSaveChangesNothing() throws Exception {
        Activity banner = page(new Intent().putExtra("url", "http://m.example/sample/banner1").putExtra("title", "详情"));
        assertEquals("http://m.example/sample/banner1", web(banner).getLastLoadedUrl());
        // A plain url with no article extras hides the collect icon.
        assertEquals(View.GONE, banner.findViewById(R.id.ivCollect).getVisibility());

        Activity a = page(article("999"));
        View collect = a.findViewById(R.id.ivCollect);
        // The test expects id 999 to get a reply the page treats as a failure, so the icon keeps
        // its selection and the load_error toast is shown.
        Host.click(collect);
        assertTrue(collect.isSelected());
        assertEquals(App.Companion.getApp().getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }
}
