/*
 * Tests resetting a forgotten password by phone number and SMS code. setUp reaches
 * ForgetPasswordActivity the way a user would, from the password mode of the login screen, and
 * keeps it in f. The tests fill its fields through type() and check the phone number, the code and
 * the MD5Utils.md5 password in the PUT /1/customer/setPwdByAuthCode body. They also check the
 * local validation that stops requests before they are sent.
 */
package com.lorriza.docchat.c.ui.account;

import static com.lorriza.docchat.c.ui.account.AccountTestSupport.body;
import static com.lorriza.docchat.c.ui.account.AccountTestSupport.started;
import static com.lorriza.docchat.c.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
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
import org.robolectric.shadows.ShadowToast;

/** J4: reset a forgotten login password by phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ApiServer server;
    private ForgetPasswordActivity f;

    @Before
    public void setUp() {
        dir = tmp.getRoot();
        server = AppTestSupport.server(dir);
        AccountTestSupport.signOut();
        // The forget link of the login screen's password mode.
        LoginAuthcodeAndPwdActivity login = Robolectric.buildActivity(LoginAuthcodeAndPwdActivity.class,
                LoginAuthcodeAndPwdActivity.getStartIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // This tap switches the login screen to password mode, which must happen before the next
        // tap.
        tap(login.findViewById(R.id.account_login_layout));
        tap(login.findViewById(R.id.tv_forget_password));
        // f is shared by type() and both tests.
        f = Robolectric.buildActivity(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) f.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordIsSetWithTheSmsCode() {
        // is_need_pic false lets the code request go through without a captcha dialog.
        AppTestSupport.answer(dir, "GET", "/1/common/authCode", 200, "{\"is_need_pic\":false}");
        AppTestSupport.answer(dir, "PUT", "/1/customer/setPwdByAuthCode", 200, "{}");
        type(R.id.et_input_num, "13800138000");
        tap(f.findViewById(R.id.tv_get_code));
        final TextView getCode = (TextView) f.findViewById(R.id.tv_get_code);
        // The countdown text on the button shows that the code request was accepted.
        AppTestSupport.idleUntil(() -> getCode.getText().toString().endsWith("秒后重发"));
        assertTrue(AppTestSupport.screenText(f).contains("已向13800138000发送验证码"));
        assertTrue(server.last("GET", "/1/common/authCode").query.contains("phoneNum=13800138000"));

        type(R.id.et_forget_pwd_code, "246810");
        type(R.id.et_input_new_pwd, "newpass1");
        tap(f.findViewById(R.id.tv_get_new_password));
        AppTestSupport.idleUntil(f::isFinishing);
        JsonObject sent = body(server, "PUT", "/1/customer/setPwdByAuthCode");
        assertEquals("13800138000", sent.get("phoneNum").getAsString());
        assertEquals("246810", sent.get("authCode").getAsString());
        assertEquals(MD5Utils.md5("newpass1"), sent.get("password").getAsString());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badNumberChineseInPasswordAndServerRefusalAreHandled() {
        // Although this number has eleven digits, it fails the format check. The app shows a toast
        // and sends no code request.
        type(R.id.et_input_num, "12345678901");
        tap(f.findViewById(R.id.tv_get_code));
        assertEquals(f.getString(R.string.tips_phone_format_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("GET", "/1/common/authCode"));

        // Chinese characters can't be part of a password: the field drops them as they are typed.
        type(R.id.et_input_new_pwd, "abc密码123");
        assertEquals("abc123", ((EditText) f.findViewById(R.id.et_input_new_pwd)).getText().toString());

        // The refusal is written here, so only the submit below meets it.
        AppTestSupport.answer(dir, "PUT", "/1/customer/setPwdByAuthCode", 400, "{\"code\":1001,\"msg\":\"验证码已过期\"}");
        type(R.id.et_input_num, "13800138000");
        // The new password field still holds "abc123" from the filtering step, so all three fields
        // are filled. No code was ever requested in this test, yet the submit still reaches the
        // server.
        type(R.id.et_forget_pwd_code, "111111");
        tap(f.findViewById(R.id.tv_get_new_password));
        AppTestSupport.idleUntil(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the submit button is enabled again and the screen stays, so the user
        // can retry.
        assertTrue(f.findViewById(R.id.tv_get_new_password).isEnabled());
        assertFalse(f.isFinishing());
    }
}
