/*
 * Drives the pay-password screen under Robolectric against a fake API server whose answers are
 * files in the temporary folder. Each test signs in a user without a pay password, opens the
 * screen and arms canned answers for the SMS-code and set-password routes before tapping. It then
 * checks what the screen shows and what the server recorded. The success path ends with the
 * activity finishing and the user flagged as having a pay password; the refusal path checks that
 * the server's msg reaches a toast and nothing else changes.
 */
package com.lorriza.docchat.c.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J40: set or reset the pay password with an SMS code sent to the user's phone. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        // TemporaryFolder is new for every test, so each test starts with no canned answers; the
        // answer() calls add them per method and path.
        AppTestSupport.server(dir.getRoot());
        // No extra keys means the session JSON carries no hasPayPwd, which is the state both tests
        // start from and the refusal test still expects at its end.
        WalletTests.signIn("");
    }

    /** The screen as the withdraw page and the pay pages start it. */
    private ResetPasswordActivity open() {
        return Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)).setup().get();
    }

    @Test
    public void userSetsAPayPasswordWithTheSmsCode() {
        final ResetPasswordActivity screen = open();
        String text = AppTestSupport.screenText(screen);
        assertTrue(text, text.contains("13800138000") && text.contains(screen.getString(R.string.set_pay_pwd)));

        // The answer must be armed before the tap, because the tap sends the request.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/common/authCode", 200, "{}");
        AppTestSupport.tap(screen.findViewById(R.id.get_authcode));
        // The countdown text shows the code request went through, so the server's record can be
        // read after it.
        AppTestSupport.idleUntil(() -> AppTestSupport.screenText(screen).contains("秒后重新获取"));
        // The recorded query has no leading "?", and prefixing one lets Uri.parse treat the whole
        // string as a query so getQueryParameter can split it.
        Uri sent = Uri.parse("?" + ApiServer.get().last("GET", "/1/common/authCode").query);
        assertEquals("13800138000", sent.getQueryParameter("phoneNum"));
        assertEquals("setPayPwd", sent.getQueryParameter("from"));

        ((EditText) screen.findViewById(R.id.reset_code)).setText("246810");
        ((EditText) screen.findViewById(R.id.reset_pwd)).setText("12345");
        // With five digits confirm stays disabled and with six it is enabled, so the button
        // follows the password length.
        assertFalse(screen.findViewById(R.id.reset_confirm).isEnabled());
        ((EditText) screen.findViewById(R.id.reset_pwd)).setText("123456");
        assertTrue(screen.findViewById(R.id.reset_confirm).isEnabled());

        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/setPayPwd", 200, "{}");
        AppTestSupport.tap(screen.findViewById(R.id.reset_confirm));
        AppTestSupport.idleUntil(() -> screen.isFinishing());
        assertEquals("密码设置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isHasPayPwd());
        String body = ApiServer.get().last("PUT", "/1/customer/setPayPwd").body;
        // The code and phone travel as typed, but payPwd is expected as a fixed 32-character hex
        // string rather than the six typed digits.
        assertTrue(body, body.contains("\"authCode\":\"246810\"") && body.contains("\"phoneNum\":\"13800138000\"")
                && body.contains("\"payPwd\":\"e10adc3949ba59abbe56e057f20f883e\""));
    }

    @Test
    public void refusalsShowTheServersMessageAndLeaveTheButtonsUsable() {
        final ResetPasswordActivity screen = open();
        // A 400 whose body carries code and msg; the msg is the exact text the toast must show.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/common/authCode", 400, "{\"code\":1102,\"msg\":\"发送过于频繁\"}");
        AppTestSupport.tap(screen.findViewById(R.id.get_authcode));
        AppTestSupport.idleUntil(() -> "发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays enabled after the refusal, so a failed request does not start the
        // countdown.
        assertTrue(screen.findViewById(R.id.get_authcode).isEnabled());

        AppTestSupport.answer(dir.getRoot(), "PUT", "/1/customer/setPayPwd", 400, "{\"code\":1103,\"msg\":\"验证码错误\"}");
        ((EditText) screen.findViewById(R.id.reset_code)).setText("000000");
        ((EditText) screen.findViewById(R.id.reset_pwd)).setText("123456");
        AppTestSupport.tap(screen.findViewById(R.id.reset_confirm));
        AppTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused set keeps the screen open and leaves the user without a pay password.
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.getInstance().isHasPayPwd());
    }
}
