/*
 * Checks the login and registration screens, both reached from a guest mine tab on a reset server.
 * The login tests cover the stored user, the order of the field checks, and that neither the URL
 * nor the log carries the password or the token. Registration gets its SMS code by reading the
 * code the activity stored, the way a person would type it from the message. The tests then check
 * the order of the form's checks and the protocol link.
 */
package com.obbero.e_commerce.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.obbero.e_commerce.MyApplication.MyApplication;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.utils.UserInfoUrils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * An unregistered number, so getting a code for it succeeds, unlike the demo phone, which the
     * server reports as already registered.
     */
    private static final String NEW_PHONE = "13900000001";
    private LoginActivity login;

    @Before
    public void openLoginFromTheMineTab() {
        TestSupport.resetServer();
        // Runs before every test: a clean server and a guest mine tab, whose login button opens
        // the screen under test.
        login = FragmentMineTabTest.open(FragmentMineTabTest.openMineTab(), R.id.btn_login_regist, LoginActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void clickExpecting(Activity screen, int id, String toast) {
        screen.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightLoginStoresTheUserAndCloses() throws Exception {
        type(login, R.id.et_phone, TestSupport.DEMO_PHONE);
        type(login, R.id.et_password, TestSupport.DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        List<String> urls = new ArrayList<>();
        // The listener is added after the click but before the looper is idled, so it still sees
        // the queued login request finish.
        requestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(UserInfoUrils.getIsLogin(login));
        assertEquals("演示用户", UserInfoUrils.getName(login));
        // the password goes in the body, not the URL; the log holds no reply with the token
        assertTrue(urls.contains(HttpUrlConfig.LOGIN));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(UserInfoUrils.getToken(login))));
    }

    private static RequestQueue requestQueue() throws Exception {
        // The queue is read from the application's private requestQueue field through reflection,
        // so the test observes the same queue the screens use.
        Field queue = MyApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(MyApplication.getInstance());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // The checks run phone first, then password, and each blank field stops the click with its
        // own toast before any request is sent.
        clickExpecting(login, R.id.btn_login, "请输入手机号");
        type(login, R.id.et_phone, TestSupport.DEMO_PHONE);
        clickExpecting(login, R.id.btn_login, "请输入密码");
        // A wrong password gets a server refusal: the screen stays open and no login is stored.
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoUrils.getIsLogin(login));
    }

    private RegistActivity openRegist() {
        RegistActivity regist = FragmentMineTabTest.open(login, R.id.title_bar_right, RegistActivity.class);
        // Opening registration from the title bar closes the login screen.
        assertTrue(login.isFinishing());
        return regist;
    }

    /** Asks for a code; answers the one the app received (a person reads it from the SMS). */
    private static String getCode(RegistActivity regist, String phone) throws Exception {
        type(regist, R.id.et_phone_number, phone);
        regist.findViewById(R.id.btn_getcode).performClick();
        // The code button is disabled once the server has answered, which marks the moment the
        // code has arrived; before that, the field read below could still be empty.
        TestSupport.idleUntil(() -> !regist.findViewById(R.id.btn_getcode).isEnabled());
        Field received = RegistActivity.class.getDeclaredField("receiveCode");
        received.setAccessible(true);
        return (String) received.get(regist);
    }

    @Test
    public void codeThenAGoodFormRegistersStoresTheUserAndCloses() throws Exception {
        RegistActivity regist = openRegist();
        type(regist, R.id.et_code, getCode(regist, NEW_PHONE));
        type(regist, R.id.et_password, "abc123");
        type(regist, R.id.et_again_password, "abc123");
        regist.findViewById(R.id.btn_ok).performClick();
        TestSupport.idleUntil(regist::isFinishing);
        // Logs in over HTTP with the new credentials; the reply must carry the same token the app
        // stored after registering, which proves the account exists with that password.
        assertTrue(TestSupport.http("POST", HttpUrlConfig.LOGIN + "?phone=" + NEW_PHONE + "&password=abc123")
                .contains("\"token\":\"" + UserInfoUrils.getToken(regist) + "\""));
    }

    @Test
    public void registrationChecksRunInTheCodesOrder() throws Exception {
        RegistActivity regist = openRegist();
        // With every field empty, both OK and the code button ask for the phone first.
        clickExpecting(regist, R.id.btn_ok, "请输入手机号");
        clickExpecting(regist, R.id.btn_getcode, "请输入手机号");
        type(regist, R.id.et_phone_number, TestSupport.DEMO_PHONE);
        regist.findViewById(R.id.btn_getcode).performClick();
        // The demo phone is refused by the server as already registered, so no code is issued for
        // it.
        TestSupport.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(regist, R.id.et_phone_number, NEW_PHONE);
        clickExpecting(regist, R.id.btn_ok, "请输入验证码");
        // A code that does not match the received one gets its own toast, separate from an empty
        // code.
        type(regist, R.id.et_code, "000000");
        clickExpecting(regist, R.id.btn_ok, "请输入正确的验证码");
        type(regist, R.id.et_code, getCode(regist, NEW_PHONE));
        clickExpecting(regist, R.id.btn_ok, "请输入密码");
        type(regist, R.id.et_password, "abc123");
        clickExpecting(regist, R.id.btn_ok, "请输入确认密码");
        // A confirmation differing by one character from the password is refused, and nothing gets
        // stored.
        type(regist, R.id.et_again_password, "abc124");
        clickExpecting(regist, R.id.btn_ok, "请重新输入确认密码");
        assertFalse(regist.isFinishing());
        assertFalse(UserInfoUrils.getIsLogin(regist));
    }

    @Test
    public void protocolLinkOpensTheProtocolPage() {
        RegistActivity regist = openRegist();
        TextView protocol = (TextView) regist.findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        // The protocol text must hold a clickable span covering exactly the bracketed title; the
        // first span found is clicked, as a tap would do.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议书》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(protocol);
        // The protocol screen is built from the Intent the span started, then the test waits until
        // its WebView has been given the page data.
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(regist).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView1));
        TestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("一、用户在注册时"));
        assertEquals("用户注册协议", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
