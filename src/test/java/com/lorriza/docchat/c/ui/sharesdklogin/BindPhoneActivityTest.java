/*
 * Tests the phone-binding screen for a third-party account. setUp signs out, builds the screen
 * from BindPhoneActivity.getStartIntent with WeChat data and keeps the server and folder in
 * fields. One test requests a code, binds the phone and follows the new user to the profile step.
 * The other checks the empty-code tip and a refused bind. Requests are checked through the JSON
 * body the server last received.
 */
package com.lorriza.docchat.c.ui.sharesdklogin;

import static com.lorriza.docchat.c.ui.account.AccountTestSupport.body;
import static com.lorriza.docchat.c.ui.account.AccountTestSupport.started;
import static com.lorriza.docchat.c.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.account.AccountTestSupport;
import com.lorriza.docchat.c.ui.account.UpdateUserInfoActivity;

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

/**
 * J3: a third-party account new to the server binds a phone. The sign-in stand-in always cancels
 * (LoginAuthcodeAndPwdActivityTest), so the screen is opened with the Intent LoginApi builds.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ApiServer server;
    private BindPhoneActivity b;

    @Before
    public void setUp() {
        dir = tmp.getRoot();
        server = AppTestSupport.server(dir);
        AccountTestSupport.signOut();
        // open1 and WxLi come back as openid and nickname in the bind body, and f as the gender
        // passed to the profile step.
        Intent intent = BindPhoneActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                LoginApi.WECHART_LOGIN, "open1", "WxLi", "f", "http://img/1.png");
        b = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private void type(int id, String text) {
        ((EditText) b.findViewById(id)).setText(text);
    }

    @Test
    public void phoneIsBoundAndTheNewUserGoesOnToTheProfileStep() {
        // The code request, the bind and the notes list are all answered before anything is
        // tapped.
        AppTestSupport.answer(dir, "GET", "/1/common/authCode", 200, "{\"is_need_pic\":false}");
        AppTestSupport.answer(dir, "POST", "/1/common/bind_phone", 200,
                "{\"code\":\"200\",\"data\":" + AccountTestSupport.user(false) + "}");
        AppTestSupport.answer(dir, "GET", "/1/user/notes", 200, "{\"items\":[]}");
        type(R.id.bind_phone_num, "13800138000");
        tap(b.findViewById(R.id.bind_phone_get_code));
        final TextView getCode = (TextView) b.findViewById(R.id.bind_phone_get_code);
        // The get-code button turns into a countdown with the resend suffix, which shows the code
        // request went through.
        AppTestSupport.idleUntil(() -> getCode.getText().toString().endsWith("秒后重发"));

        type(R.id.bind_phone_code, "135790");
        tap(b.findViewById(R.id.bind_phone_ok));
        // The screen finishes once the bind is accepted and the user stored.
        AppTestSupport.idleUntil(b::isFinishing);
        JsonObject sent = body(server, "POST", "/1/common/bind_phone");
        assertEquals("13800138000", sent.get("phoneNum").getAsString());
        assertEquals("135790", sent.get("authCode").getAsString());
        // The login type WECHART_LOGIN is sent as the string wechat.
        assertEquals("wechat", sent.get("type").getAsString());
        assertEquals("open1", sent.get("openid").getAsString());
        assertEquals("WxLi", sent.get("nickname").getAsString());
        assertEquals("u1", UserManager.getInstance().getUserId());
        // The profile step opens with the third-party name and gender filled in.
        Intent next = started(UpdateUserInfoActivity.class);
        // The profile step gets the nickname as its name and f turned into the female gender text.
        assertEquals("WxLi", next.getStringExtra("name"));
        assertEquals("女", next.getStringExtra("gender"));
    }

    @Test
    public void emptyCodeAndARefusedBindAreShown() {
        type(R.id.bind_phone_num, "13800138000");
        // With no code typed, the tap shows the empty-code tip and sends no bind request at all.
        tap(b.findViewById(R.id.bind_phone_ok));
        assertEquals(b.getString(R.string.tips_authcode_null), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/1/common/bind_phone"));

        // A 200 answer whose code field is not 200 is a refused bind; its msg is shown as the
        // toast.
        AppTestSupport.answer(dir, "POST", "/1/common/bind_phone", 200, "{\"code\":\"1003\",\"msg\":\"该手机号已绑定其他账号\"}");
        type(R.id.bind_phone_code, "135790");
        tap(b.findViewById(R.id.bind_phone_ok));
        AppTestSupport.idleUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal signs no one in, keeps the screen open and leaves the confirm button enabled
        // for another try.
        assertFalse(UserManager.getInstance().hasLoginUser());
        assertFalse(b.isFinishing());
        assertTrue(b.findViewById(R.id.bind_phone_ok).isEnabled());
    }
}
