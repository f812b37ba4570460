/*
 * Exercises the Mine tab of MainActivity and the screens it launches, under Robolectric against
 * BackendStandIn. Before each test, start() runs Host.backend() and then Host.signedIn(), and
 * stop() ends the backend afterwards. A typical test opens the tab with mineTab(), clicks a view,
 * and takes the started intent with next(), which checks the target class before launching it. It
 * then fills fields with type() and verifies toasts, the App's user info, and request bodies found
 * by StarSortTest.lastBody. Views whose ids also exist on the home tab are read through mine(),
 * which searches only inside the fragment tagged profileFragment.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.AddZiZhanghao;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ChangPSWActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ChangeBrandActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ChangePhoneActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.LianxiKefu;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.MyLove;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.PhoneRenzhengActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ShoufeimokuoActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (我的) and the screens it opens, against the backend stand-in and its sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class MineTabTest {
    /**
     * Assigned in start() before every test, so stop() can call it without a null check.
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

    /** The last request body sent to a path ending in this name, or null. */
    private static String text(Activity a, int id) {
        // Searches the activity's whole window, so with the Mine tab shown an id shared with the
        // home tab can resolve to the home tab's view. The cast fails if the view is not a
        // TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText notifies the field's text watchers, so a screen that enables its submit button or
     * updates a counter on input reacts just as it would to typing.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Checks the class before launching, so a click that opened the wrong screen fails here rather
     * than at a later, less clear assertion.
     */
    private static Activity next(Class<?> expected) throws Exception {
        Intent i = Host.nextStarted();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Host.launch(i);
    }

    /** Lets scrolling and its animation frames run by moving the clock on. */
    private static void settle() {
        // Forty steps of 50 ms advance the clock by two seconds in total, running the callbacks
        // posted at each step instead of skipping everything in one jump.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The Mine tab's own view (the home tab has views of the same ids). */
    private static View mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("profileFragment").getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private MainActivity mineTab() {
        // The click on rlProfile must happen before mine() is used, because that is what shows the
        // Mine tab whose fragment mine() looks up.
        MainActivity main = Host.launch(MainActivity.class);
        Host.click(main.findViewById(R.id.rlProfile));
        return main;
    }

    @Test
    public void swipingTheLogoPickerSwitchesBrandAndTicket() {
        MainActivity main = mineTab();
        RecyclerView picker = mine(main).findViewById(R.id.rvShop);
        // The picker holds three brands, and the first one is selected when the tab opens.
        assertEquals(3, picker.getAdapter().getItemCount());
        assertEquals("样例餐饮", text(mine(main), R.id.tvShopName));
        assertEquals(View.VISIBLE, mine(main).findViewById(R.id.tvScroll).getVisibility());

        // Scrolling the picker to position 1 selects the second brand. After settling, the screen
        // sends GetNewTicket for that brand, stores the returned ticket and brand code in the user
        // info, and shows the new brand's name and a toast.
        picker.smoothScrollToPosition(1);
        settle();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "user/GetNewTicket").contains("\"brandCode\":\"sample_brand_b\""));
        assertEquals("样例面馆", text(mine(main), R.id.tvShopName));
        assertEquals("App内所有数据已经切换为样例面馆", ShadowToast.getTextOfLatestToast());
        assertEquals("sample-ticket-10001-b", App.Companion.getApp().getUserInfo().getTicket());
        assertEquals("sample_brand_b", App.Companion.getApp().getUserInfo().getShopNameEn());

        // every later request carries the new ticket
        Host.click(main.findViewById(R.id.rlIndex));
        Host.click(main.findViewById(R.id.rlProfile));
        assertTrue(StarSortTest.lastBody(backend, "message/Read").contains("\"ticket\":\"sample-ticket-10001-b\""));
    }

    @Test
    public void choosingABrandFromTheListRestartsMain() throws Exception {
        ChangeBrandActivity change = Host.launch(ChangeBrandActivity.class);
        Host.idle(800);
        RecyclerView rv = change.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Child 2 is the third brand. The selection takes effect only after the confirm click,
        // which restarts MainActivity with shuaxin set and finishes the brand screen.
        Host.click(rv.getChildAt(2));
        Host.click(change.findViewById(R.id.tvConfirm));
        Intent restart = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("shuaxin", false));
        assertEquals("样例茶饮", App.Companion.getApp().getUserInfo().getShopNameZh());
        assertTrue(change.isFinishing());
    }

    @Test
    public void phoneNumberIsChangedAfterSmsCheck() throws Exception {
        MainActivity main = mineTab();
        Host.click(main.findViewById(R.id.tvXiugaishouji));
        Activity verify = next(PhoneRenzhengActivity.class);
        assertEquals("138****0000", text(verify, R.id.tvPhoneNum));
        Host.click(verify.findViewById(R.id.tvSendCode));
        // The phone-change flow asks for its SMS code with type "3", while the password flow later
        // sends MobileVer with type "2".
        assertTrue(StarSortTest.lastBody(backend, "user/SendVerification").contains("\"type\":\"3\""));
        type(verify, R.id.etYanzhengma, "123456");
        Host.click(verify.findViewById(R.id.tvTijiao));
        Activity change = next(ChangePhoneActivity.class);
        // The masked number shown on the verification screen is carried into the change screen's
        // title.
        assertEquals("您当前的手机号为138****0000要修改为？", text(change, R.id.tvTitlesss));
        type(change, R.id.etSHoujihao, "13900000000");
        type(change, R.id.etYanzhengma, "123456");
        Host.click(change.findViewById(R.id.tvTijiao));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000000", App.Companion.getApp().getUserInfo().getMobile());
        assertTrue(change.isFinishing());
    }

    @Test
    public void passwordIsChangedAfterSmsCheck() throws Exception {
        MainActivity main = mineTab();
        Host.click(main.findViewById(R.id.tvXiugaimima));
        Activity verify = next(PhoneRenzhengActivity.class);
        type(verify, R.id.etYanzhengma, "123456");
        Host.click(verify.findViewById(R.id.tvTijiao));
        assertTrue(StarSortTest.lastBody(backend, "user/MobileVer").contains("\"type\":\"2\""));
        Activity psw = next(ChangPSWActivity.class);
        type(psw, R.id.etSHoujihao, "abc12345");
        type(psw, R.id.etYanzhengma, "abc12345");
        Host.click(psw.findViewById(R.id.tvTijiao));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(psw.isFinishing());
    }

    @Test
    public void smsAndPasswordMistakesShowTheReplyMessage() throws Exception {
        // Launched directly with only a title extra, so the check does not depend on the Mine tab.
        Activity verify = Host.launch(new Intent(App.Companion.getApp(), PhoneRenzhengActivity.class)
                .putExtra("title", "修改密码"));
        assertFalse(verify.findViewById(R.id.tvTijiao).isEnabled());
        type(verify, R.id.etYanzhengma, "000000");
        // The submit button stays disabled until a code is entered, and typing one through setText
        // is enough to enable it.
        assertTrue(verify.findViewById(R.id.tvTijiao).isEnabled());
        Host.click(verify.findViewById(R.id.tvTijiao));
        // A wrong code shows the reply's message as a toast and leaves the screen open.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());

        ChangPSWActivity psw = Host.launch(ChangPSWActivity.class);
        type(psw, R.id.etSHoujihao, "abc12345");
        // With only the first password filled the submit button stays disabled. Filling the second
        // field with a different value enables it, but the submit is then rejected with a mismatch
        // toast.
        assertFalse(psw.findViewById(R.id.tvTijiao).isEnabled());
        type(psw, R.id.etYanzhengma, "abc12346");
        Host.click(psw.findViewById(R.id.tvTijiao));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(psw.isFinishing());
    }

    @Test
    public void collectionListsItsThreeTabsAndOpensAnArticle() throws Exception {
        MainActivity main = mineTab();
        Host.click(main.findViewById(R.id.tvMyShoucang));
        Activity love = next(MyLove.class);
        Host.idle(800);
        RecyclerView rv = love.findViewById(R.id.recyclerView);
        // getChildAt(0) is the first attached child, which is row 0 only while the list is
        // scrolled to the top.
        assertEquals("样例公众号：门店开业三周年", ((TextView) rv.getChildAt(0).findViewById(R.id.tvMyTitleDesc)).getText().toString());
        Host.click(love.findViewById(R.id.tvTopMiddle));
        // The middle tab reloads the collection with tag "2" and replaces the adapter data with
        // that tab's two items.
        assertTrue(StarSortTest.lastBody(backend, "Collection/GetCollectionList").contains("\"tag\":\"2\""));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        assertEquals("行业资讯：餐饮外卖增长放缓", ((TextView) rv.getChildAt(0).findViewById(R.id.tvMyTitleDesc)).getText().toString());
        Host.click(rv.getChildAt(0));
        Intent h5 = Host.nextStarted();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://news.example/c201", h5.getStringExtra("url"));
        // The item's tag is passed on to H5Activity along with its url.
        assertEquals("2", h5.getStringExtra("tag"));
        assertEquals(View.GONE, love.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void collectionOfABrandWithNothingSavedShowsTheEmptyView() {
        // The brand code is changed before launch because MyLove requests the collection for the
        // brand stored in the user info, and this brand has nothing saved.
        App.Companion.getApp().getUserInfo().setShopNameEn("sample_brand_c");
        MyLove love = Host.launch(MyLove.class);
        Host.idle(800);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) ((RecyclerView) love.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
        assertEquals(View.VISIBLE, love.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void subAccountAndFeePagesShowTheirContent() throws Exception {
        MainActivity main = mineTab();
        Host.click(main.findViewById(R.id.tvTianjiazizhanghao));
        Activity sub = next(AddZiZhanghao.class);
        Host.idle(800);
        // The contact number, WeChat id and text come from the backend reply, which is why the
        // test idles before reading them.
        assertEquals("10000000000", text(sub, R.id.tvKefuNum));
        assertEquals("sample_kefu_wechat", text(sub, R.id.tvKefuweixin));
        assertEquals("样例客服，工作日 9:00-18:00", text(sub, R.id.tvText));

        // MainActivity remains alive under Robolectric after the sub-account screen is launched,
        // so its views can still be clicked.
        Host.click(main.findViewById(R.id.tvShoufeimokuan));
        Activity fees = next(ShoufeimokuoActivity.class);
        Host.click(fees.findViewById(R.id.ivBack));
        assertTrue(fees.isFinishing());
    }

    @Test
    public void supportCanBeCalledAndFeedbackIsSent() throws Exception {
        MainActivity main = mineTab();
        Host.click(main.findViewById(R.id.tvYijianFankui));
        Activity kefu = next(LianxiKefu.class);
        Host.idle(800);
        assertEquals("10000000000", text(kefu, R.id.tvPhone));
        assertEquals("sample_kefu_wechat", text(kefu, R.id.tvWehchat));
        Host.click(kefu.findViewById(R.id.tvPhone));
        // The phone dialog is an android.support.v7.app.AlertDialog, so it is taken as the latest
        // Dialog and cast, whereas the logout dialog below is a framework AlertDialog read through
        // ShadowAlertDialog.
        Dialog dial = ShadowDialog.getLatestDialog();
        Host.click(((android.support.v7.app.AlertDialog) dial).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = Host.nextStarted();
        // Confirming starts an intent whose data is a tel: URI built from the shown support
        // number.
        assertEquals("tel:10000000000", call.getDataString());

        Host.click(kefu.findViewById(R.id.tvTijiao));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // Empty content is rejected with a toast before any request is made, so no idea request
        // has been recorded at this point.
        assertNull(StarSortTest.lastBody(backend, "user/idea"));
        type(kefu, R.id.etMiaoshu, "希望增加导出功能");
        type(kefu, R.id.etnum, "13800000000");
        // The counter shows the description's length over a limit of 300, and the eight-character
        // text gives 8/300.
        assertEquals("8/300", text(kefu, R.id.tvNum));
        Host.click(kefu.findViewById(R.id.tvTijiao));
        assertTrue(StarSortTest.lastBody(backend, "user/idea").contains("\"content\":\"希望增加导出功能\""));
        assertTrue(kefu.isFinishing());
    }

    @Test
    public void helpPolicyAndAboutLinksOpenTheirPages() throws Exception {
        MainActivity main = mineTab();
        Host.click(mine(main).findViewById(R.id.tvHelp));
        assertEquals("帮助", Host.nextStarted().getStringExtra("title"));
        Host.click(mine(main).findViewById(R.id.tvYinsi));
        // Each link starts its own intent; for tvYinsi the page address travels in the url extra.
        assertEquals("http://m.app-host.example/site/policy", Host.nextStarted().getStringExtra("url"));
        Host.click(mine(main).findViewById(R.id.tvCheckUpdate));
        Activity about = next(cc.syrenex.qbg.bossqbg.ui.screen.mine.AboutActivity.class);
        Host.click(about.findViewById(R.id.tvUpdateDesc));
        assertEquals(H5Activity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.click(about.findViewById(R.id.tvlianxikefu));
        assertEquals(LianxiKefu.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenClearsTheUserAndOpensLogin() {
        MainActivity main = mineTab();
        Host.click(main.findViewById(R.id.tvAccountOut));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要退出当前账号吗？", shadowOf(confirm).getMessage().toString());
        // Confirming the dialog sends the logout request with the signed-in user's lid, clears the
        // App's user info, and blanks the saved SELF_USER preference.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(800);
        assertTrue(StarSortTest.lastBody(backend, "user/logout").contains("\"lid\":\"20001\""));
        assertNull(App.Companion.getApp().getUserInfo());
        assertEquals("", App.Companion.getApp().getSharedPreferences("default", 0).getString(Constant.INSTANCE.getSELF_USER(), ""));
        Intent login = Host.nextStarted();
        // Other activities may be started before the login screen, so intents are skipped until
        // LoginActivity appears. If it never appears, login ends as null and the flag check below
        // throws.
        while (login != null && !login.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            login = Host.nextStarted();
        }
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so starting it clears the existing
        // task beneath the login screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
