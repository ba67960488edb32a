/*
 * Drives the login screens against a local server that returns stored answers: each test stores
 * answers in the temporary folder, builds the phone screen, types into its fields and taps
 * buttons, then waits with idleUntil for the background request or the screen change before
 * asserting. Screens started from another one are found with started(...) and built by hand from
 * that intent, so the next screen exists only once the test builds it. After a login finishes the
 * upper screen, backToPhoneScreen replays the phone screen's return to the front, which is when it
 * must open the main screen and finish. The cases are SMS-code login, password login, a server
 * rejection, and a login answer that lacks the account's chat data.
 */
package com.lorriza.docchat.c.ui.account;

import static com.lorriza.docchat.c.ui.account.AccountTestSupport.body;
import static com.lorriza.docchat.c.ui.account.AccountTestSupport.started;
import static com.lorriza.docchat.c.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.utils.MD5Utils;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The two-step login: phone, then SMS code (J1), or the password screen it links to (J2). */
@RunWith(RobolectricTestRunner.class)
public class LoginInputPhoneActivityTest {

    /**
     * Gives each test a fresh folder, and the server's stored answers are kept in it, so one
     * test's answers never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ApiServer server;
    private ActivityController<LoginInputPhoneActivity> phoneScreen;

    @Before
    public void setUp() {
        dir = tmp.getRoot();
        // The server is tied to this folder, so answers stored in it later in a test, as in the
        // test bodies below, are the ones it serves.
        server = AppTestSupport.server(dir);
        // Starts signed out, since the tests assert on the user that login stores.
        AccountTestSupport.signOut();
        AppTestSupport.answer(dir, "GET", "/1/user/notes", 200, "{\"items\":[]}");
        // setup() runs create, start and resume, so the phone screen is already in front before
        // any test taps it.
        phoneScreen = Robolectric.buildActivity(LoginInputPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginInputPhoneActivity.class)).setup();
    }

    /** The phone screen comes back to the front once the screen above it has finished. */
    private void backToPhoneScreen() {
        // Pausing and then resuming replays the phone screen's return to the front; the tests rely
        // on that resume to open the main screen and finish once a user is logged in.
        phoneScreen.pause().resume();
    }

    @Test
    public void phoneThenSmsCodeLogsInAndOpensTheMainScreen() {
        // With this answer the code request leads straight to the code screen, as the waits below
        // expect.
        AppTestSupport.answer(dir, "GET", "/1/common/authCode", 200, "{\"is_need_pic\":false}");
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 200, AccountTestSupport.user(true));
        LoginInputPhoneActivity p = phoneScreen.get();
        ((EditText) p.findViewById(R.id.phone)).setText("13800138000");
        tap(p.findViewById(R.id.get_authcode));
        // The code request runs off the main thread, so the test idles until the server has
        // recorded it before it looks for the next screen.
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/common/authCode") != null);
        // A one-slot array lets the lambda store the intent it finds, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = started(LoginInputAuthcodeActivity.class)) != null);

        // The code screen is built from the exact intent the phone screen sent, so it shows the
        // number typed there, as the text check on the next line proves.
        final LoginInputAuthcodeActivity c = Robolectric.buildActivity(LoginInputAuthcodeActivity.class, next[0]).setup().get();
        assertTrue(AppTestSupport.screenText(c).contains("已向13800138000发送验证码"));
        tap(c.findViewById(R.id.submit));
        // Submitting with an empty code only shows the tips_authcode_null toast, and the code
        // screen stays open.
        assertEquals(c.getString(R.string.tips_authcode_null), ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.authcode)).setText("654321");
        tap(c.findViewById(R.id.submit));
        // The code screen finishing is the sign that login completed.
        AppTestSupport.idleUntil(c::isFinishing);
        // The typed code, 654321, is what the login request carries as authCode.
        assertEquals("654321", body(server, "POST", "/1/customer/login").get("authCode").getAsString());
        // The id matches the stored login answer, which shows that UserManager now holds the
        // logged-in user.
        assertEquals("u1", UserManager.getInstance().getUserId());

        backToPhoneScreen();
        assertNotNull(started(MainTabActivity.class));
        // Besides opening the main screen, the phone screen finishes itself.
        assertTrue(p.isFinishing());
    }

    @Test
    public void passwordScreenLogsInAndAWrongPasswordShowsTheServerMessage() {
        LoginInputPhoneActivity p = phoneScreen.get();
        // The password link on the phone screen starts the password screen, which is built next
        // from that started intent.
        tap(p.findViewById(R.id.tv_password_login));
        final PasswordLoginActivity w = Robolectric.buildActivity(PasswordLoginActivity.class,
                started(PasswordLoginActivity.class)).setup().get();
        ((EditText) w.findViewById(R.id.et_input_num)).setText("13800138000");
        ((EditText) w.findViewById(R.id.et_input_password)).setText("secret1");

        // A 400 answer with a code and a msg; the screen must show the msg as a toast.
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 400, "{\"code\":1002,\"msg\":\"密码错误\"}");
        tap(w.findViewById(R.id.tv_login_password));
        AppTestSupport.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the login button is enabled again and the screen stays open, so the
        // user can retry.
        assertTrue(w.findViewById(R.id.tv_login_password).isEnabled());
        assertFalse(w.isFinishing());

        // Deletes the stored 400 answer, whose file is named method/path.status.json, so the next
        // request gets the 200 answer stored below.
        new File(dir, "POST/1/customer/login.400.json").delete();
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 200, AccountTestSupport.user(false));
        tap(w.findViewById(R.id.tv_login_password));
        AppTestSupport.idleUntil(w::isFinishing);
        JsonObject sent = body(server, "POST", "/1/customer/login");
        // The password is sent as MD5Utils.md5 of what was typed, not as the plain text.
        assertEquals(MD5Utils.md5("secret1"), sent.get("password").getAsString());
        // byPwd marks this as a password login, unlike the code login in the first test.
        assertEquals("byPwd", sent.get("loginType").getAsString());

        // Logged in with a password: straight to the main screen, no profile step.
        backToPhoneScreen();
        assertNotNull(started(MainTabActivity.class));
        assertTrue(p.isFinishing());
    }

    @Test
    public void aPasswordLoginWithoutAChatAccountSaysSoAndCanBeTriedAgain() {
        // The login answer carries only an id and a session token; the screen must treat this as a
        // failed login.
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 200, "{\"_id\":\"u1\",\"sessionToken\":\"t1\"}");
        tap(phoneScreen.get().findViewById(R.id.tv_password_login));
        final PasswordLoginActivity w = Robolectric.buildActivity(PasswordLoginActivity.class,
                started(PasswordLoginActivity.class)).setup().get();
        ((EditText) w.findViewById(R.id.et_input_num)).setText("13800138000");
        ((EditText) w.findViewById(R.id.et_input_password)).setText("secret1");
        tap(w.findViewById(R.id.tv_login_password));
        // The failure shows the retry toast and, as in the wrong-password case, leaves the button
        // enabled and the screen open.
        AppTestSupport.idleUntil(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(w.findViewById(R.id.tv_login_password).isEnabled());
        assertFalse(w.isFinishing());
    }
}
