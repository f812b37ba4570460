/*
 * Runs the sign-in flows through the app's own screens. Each test gets a fresh backend in @Before
 * that is stopped in @After. paths() reads the recorded request paths so a test can prove a call
 * was made, or that validation stopped it first. Screens are chained by taking Host.nextStarted
 * and launching that intent, or by feeding results back with receiveResult. The flows cover: token
 * caching, phone plus captcha then password, error dialogs, empty-form toasts, activation,
 * registration and merchant application, password reset, reply codes seen by
 * CheckNetWorkUtil.isSuccess, and an unknown phone.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.screen.activity.JiHuoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.LoginTwoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShangjiaRuzhuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.login.ForgetPassWordOneActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.login.ForgetPassWordTwoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.login.ShouquanYongHuActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs, through the app's own screens against the backend stand-in and its sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class SignInTest {
    /**
     * Recreated for every test, so the recorded requests read by paths() start empty each time.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = Host.backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Takes the first element of each recorded request as its path, keeping the order the requests
     * arrived in.
     */
    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (String[] r : backend.requests()) {
            paths.add(r[0]);
        }
        return paths;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 1500 ms idle gives the click's request and the UI updates that follow it time to run
        // before the caller asserts.
        Host.idle(1500);
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined with "|" so a single contains check can match text in
        // either part.
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    /**
     * Shared first step: the phone and captcha "1234" on LoginActivity must lead to
     * LoginTwoActivity, which is returned already launched.
     */
    private LoginTwoActivity passwordStep(String phone) throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class);
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPassWord, "1234");
        click(login, R.id.btnLogin);
        Intent next = Host.nextStarted();
        assertEquals(LoginTwoActivity.class.getName(), next.getComponent().getClassName());
        return (LoginTwoActivity) Host.launch(next);
    }

    @Test
    public void tokenIsFetchedOnceAndReused() {
        // The second call must return the same token, and the fetch count of one below shows it
        // came from the cached value rather than a new request.
        assertEquals("sample-token-0001", CheckNetWorkUtil.INSTANCE.getToken().blockingFirst());
        assertEquals("sample-token-0001", CheckNetWorkUtil.INSTANCE.getToken().blockingFirst());
        int fetches = 0;
        for (String p : paths()) {
            // endsWith matches whatever base address comes before the path.
            if (p.endsWith("getsign/accesstoken")) fetches++;
        }
        assertEquals(1, fetches);
    }

    @Test
    public void phoneCaptchaAndPasswordLogInAndOpenTheMainScreen() throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class);
        type(login, R.id.etUserName, "13800000000");
        type(login, R.id.etPassWord, "1234");
        click(login, R.id.btnLogin);
        Intent toPassword = Host.nextStarted();
        // The intent is kept so it can be handed back to LoginActivity through receiveResult
        // further down.
        LoginTwoActivity two = (LoginTwoActivity) Host.launch(toPassword);
        assertEquals("13800000000", ((TextView) two.findViewById(R.id.tvPhoneNum)).getText().toString());
        // On the password screen the password goes into the field with id etUserName, as that
        // layout names it.
        type(two, R.id.etUserName, "abc12345");
        click(two, R.id.btnLogin);
        // RESULT_OK from the password screen, together with uid 10001 in the app's user info,
        // shows the login reply was stored.
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
        assertEquals("10001", App.Companion.getApp().getUserInfo().getUid());
        // Returning RESULT_OK to LoginActivity for the password request is what must make it start
        // MainActivity.
        shadowOf(login).receiveResult(toPassword, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        LoginTwoActivity two = passwordStep("13800000000");
        type(two, R.id.etUserName, "wrong-pass1");
        click(two, R.id.btnLogin);
        // A wrong password leaves the screen open and the dialog reports the remaining attempts.
        assertTrue(dialogText().contains("您还有4次机会"));
        assertFalse(two.isFinishing());

        LoginActivity login = Host.launch(LoginActivity.class);
        type(login, R.id.etUserName, "13800000000");
        // Captcha "9999" is rejected; the phone 13800000002 below belongs to a locked account
        // whose dialog also carries a support handle from the sample data.
        type(login, R.id.etPassWord, "9999");
        click(login, R.id.btnLogin);
        assertTrue(dialogText().contains("验证码错误"));

        type(login, R.id.etUserName, "13800000002");
        type(login, R.id.etPassWord, "1234");
        click(login, R.id.btnLogin);
        assertTrue(dialogText().contains("账号已经被锁定"));
        assertTrue(dialogText().contains("sample_kefu_wechat"));
    }

    @Test
    public void emptyFormsShowTheirMessagesAndSendNothing() {
        LoginActivity login = Host.launch(LoginActivity.class);
        click(login, R.id.btnLogin);
        assertEquals("请输入用户名与验证码", ShadowToast.getTextOfLatestToast());
        // No VerPhoneStatus request shows that empty input was caught before anything was sent.
        assertFalse(paths().toString().contains("VerPhoneStatus"));

        // Built directly with the phone and weichet extras the screen reads; only et1 is filled,
        // so the next required field is reported.
        ShangjiaRuzhuActivity join = Robolectric.buildActivity(ShangjiaRuzhuActivity.class,
                new Intent().putExtra("phone", "1").putExtra("weichet", "w")).setup().get();
        type(join, R.id.et1, "样例品牌");
        click(join, R.id.btnLogin);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(paths().toString().contains("BusinessSleep"));
    }

    @Test
    public void newAccountIsActivatedOn301AndLogsIn() throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class);
        type(login, R.id.etUserName, "13800000001");
        type(login, R.id.etPassWord, "1234");
        click(login, R.id.btnLogin);
        Intent toActivate = Host.nextStarted();
        // The phone 13800000001 belongs to an account that has not been activated, so login routes
        // to JiHuoActivity instead of the password step.
        assertEquals(JiHuoActivity.class.getName(), toActivate.getComponent().getClassName());
        Activity jihuo = Host.launch(toActivate);
        click(jihuo, R.id.tvSendCode);
        assertTrue(paths().toString().contains("user/SendVerification"));
        // After the code is sent, the button's label turns into a countdown ending with the
        // seconds suffix.
        assertTrue(((TextView) jihuo.findViewById(R.id.tvSendCode)).getText().toString().endsWith("秒"));
        type(jihuo, R.id.etPassWord, "123456");
        type(jihuo, R.id.etPsw, "abc12345");
        // The two password fields differ by one character to trip the match check before they are
        // corrected below.
        type(jihuo, R.id.etPswTwo, "abc12346");
        click(jihuo, R.id.btnLogin);
        assertEquals("请检查您输入的密码是否一致", ShadowToast.getTextOfLatestToast());
        type(jihuo, R.id.etPswTwo, "abc12345");
        click(jihuo, R.id.btnLogin);
        assertEquals(Activity.RESULT_OK, shadowOf(jihuo).getResultCode());
        assertEquals("10002", App.Companion.getApp().getUserInfo().getUid());
    }

    @Test
    public void authorisedUserRegistersAndMerchantApplies() {
        ShouquanYongHuActivity register = Host.launch(ShouquanYongHuActivity.class);
        type(register, R.id.etPhone, "13800000003");
        type(register, R.id.etSHoujihao, "123456");
        type(register, R.id.etYanzhengma, "样例");
        type(register, R.id.etDengluminma, "abc12345");
        type(register, R.id.etQuerenDengluminma, "abc12345");
        click(register, R.id.tvTijiao);
        // Registration must send AccountActivation and then finish the screen.
        assertTrue(paths().toString().contains("user/AccountActivation"));
        assertTrue(register.isFinishing());

        ShangjiaRuzhuActivity join = Robolectric.buildActivity(ShangjiaRuzhuActivity.class,
                new Intent().putExtra("phone", "4000000000").putExtra("weichet", "kefu")).setup().get();
        type(join, R.id.et1, "样例品牌");
        type(join, R.id.et2, "样例");
        type(join, R.id.et3, "13800000004");
        type(join, R.id.et4, "wx_sample");
        click(join, R.id.btnLogin);
        assertEquals("申请入驻成功", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndLoginReopens() throws Exception {
        ForgetPassWordOneActivity one = Host.launch(ForgetPassWordOneActivity.class);
        type(one, R.id.etPhone, "13800000000");
        type(one, R.id.etSHoujihao, "123456");
        click(one, R.id.tvTijiao);
        Intent toTwo = Host.nextStarted();
        assertEquals(ForgetPassWordTwoActivity.class.getName(), toTwo.getComponent().getClassName());
        Activity two = Host.launch(toTwo);
        type(two, R.id.etDengluminma, "abc12345");
        type(two, R.id.etDengluminmaTwo, "abc12345");
        click(two, R.id.tvTijiao);
        Intent toLogin = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The clear-task flag makes login open on a fresh task after the reset, with no earlier
        // screen left behind it.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void replyCodesLogOutOrBlankTheToken() {
        App app = App.Companion.getApp();
        // A non-empty stored token is written first so that blanking it is observable.
        app.getSharedPreferences("default", 0).edit().putString(Constant.INSTANCE.getSELF_TOKEN(), "{\"data\":{}}").commit();
        JsonObject tokenGone = new JsonObject();
        tokenGone.addProperty("code", 400005);
        // Code 400005 is not a success and replaces the stored token with an empty string.
        assertFalse(CheckNetWorkUtil.INSTANCE.isSuccess(tokenGone));
        assertEquals("", app.getSharedPreferences("default", 0).getString(Constant.INSTANCE.getSELF_TOKEN(), null));

        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("code", 400010);
        // Code 400010 is not a success; it clears the user info and starts LoginActivity with the
        // clear-task flag.
        assertFalse(CheckNetWorkUtil.INSTANCE.isSuccess(elsewhere));
        assertNull(app.getUserInfo());
        Intent toLogin = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void anUnknownPhoneGetsTheServersMessageAsWritten() throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class);
        type(login, R.id.etUserName, "13900000009");
        type(login, R.id.etPassWord, "1234");
        click(login, R.id.btnLogin);
        // Compared in full, so the dialog must show the server's message exactly as sent.
        assertEquals("该手机号尚未开通账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
