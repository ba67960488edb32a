/*
 * Tests the login screen in SMS-code mode and password mode, along with its captcha, third-party
 * and SMS-reading paths. Each test writes the answers it needs into its folder, drives the views
 * through tap() and type(), and waits on toasts, the countdown text or the screen finishing. It
 * then checks the login body in the server log, UserManager's signed-in state and the screens
 * started next. The first test arrives through the me tab; the others use open().
 */
package com.lorriza.docchat.c.ui.account;

import static com.lorriza.docchat.c.ui.account.AccountTestSupport.body;
import static com.lorriza.docchat.c.ui.account.AccountTestSupport.started;
import static com.lorriza.docchat.c.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ReadOnlyProvider;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** J1 (phone + SMS code), J2 (password) and the third-party buttons of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthcodeAndPwdActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ApiServer server;

    @Before
    public void setUp() {
        dir = tmp.getRoot();
        server = AppTestSupport.server(dir);
        AccountTestSupport.signOut();
    }

    /**
     * All tests but the first open the screen directly with this start intent.
     */
    private LoginAuthcodeAndPwdActivity open() {
        return Robolectric.buildActivity(LoginAuthcodeAndPwdActivity.class,
                LoginAuthcodeAndPwdActivity.getStartIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
    }

    private static void type(LoginAuthcodeAndPwdActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void guestLogsInWithPhoneAndSmsCodeFromTheMePage() {
        AppTestSupport.answer(dir, "GET", "/1/common/authCode", 200, "{\"is_need_pic\":false}");
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 200, AccountTestSupport.user(false));
        AppTestSupport.answer(dir, "GET", "/1/user/notes", 200, "{\"items\":[{\"userId\":\"u2\",\"note\":\"Dr Wang\"}]}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_me));
        // The me page fills in after the tab switch, so the test waits for unlogin_tv before
        // tapping it.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.unlogin_tv) != null);
        tap(main.findViewById(R.id.unlogin_tv));
        Intent loginIntent = started(LoginAuthcodeAndPwdActivity.class);
        final LoginAuthcodeAndPwdActivity a = Robolectric.buildActivity(LoginAuthcodeAndPwdActivity.class, loginIntent).setup().get();
        // The SMS-code mode shows only its own fields.
        assertTrue(a.findViewById(R.id.et_input_authcode).isShown());
        assertFalse(a.findViewById(R.id.pwd_input_password).isShown());

        type(a, R.id.et_input_num, "13800138000");
        tap(a.findViewById(R.id.tv_get_code));
        final TextView getCode = (TextView) a.findViewById(R.id.tv_get_code);
        AppTestSupport.idleUntil(() -> getCode.getText().toString().endsWith("秒后重发"));
        // The phone number typed above must appear in the code request's query.
        assertTrue(server.last("GET", "/1/common/authCode").query.contains("phoneNum=13800138000"));

        type(a, R.id.et_input_authcode, "123456");
        tap(a.findViewById(R.id.phone_submit_btn));
        AppTestSupport.idleUntil(a::isFinishing);
        JsonObject sent = body(server, "POST", "/1/customer/login");
        assertEquals("13800138000", sent.get("phoneNum").getAsString());
        assertEquals("123456", sent.get("authCode").getAsString());
        // The SMS-code login sends loginType byAuthCode, while the password test expects byPwd.
        assertEquals("byAuthCode", sent.get("loginType").getAsString());
        // The server's _id, "u1", is now the signed-in user.
        assertEquals("u1", UserManager.getInstance().getUserId());
        // A user with no password yet goes on to complete the profile.
        assertNotNull(started(UpdateUserInfoActivity.class));
    }

    @Test
    public void userLogsInWithPasswordAndLandsOnTheMainScreen() {
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 200, AccountTestSupport.user(false));
        AppTestSupport.answer(dir, "GET", "/1/user/notes", 200, "{\"items\":[]}");
        final LoginAuthcodeAndPwdActivity a = open();
        // The mode switch flips which fields are shown, as the two checks after it confirm.
        tap(a.findViewById(R.id.account_login_layout));
        assertTrue(a.findViewById(R.id.pwd_input_password).isShown());
        assertFalse(a.findViewById(R.id.et_input_authcode).isShown());
        type(a, R.id.pwd_input_account, "13800138000");
        type(a, R.id.pwd_input_password, "secret1");
        // A 7-character password enables submit, while the 5-character one in the next test keeps
        // it disabled.
        assertTrue(a.findViewById(R.id.account_submit_btn).isEnabled());
        tap(a.findViewById(R.id.account_submit_btn));
        AppTestSupport.idleUntil(a::isFinishing);

        JsonObject sent = body(server, "POST", "/1/customer/login");
        assertEquals("13800138000", sent.get("phoneNum").getAsString());
        assertEquals(MD5Utils.md5("secret1"), sent.get("password").getAsString());
        assertEquals("byPwd", sent.get("loginType").getAsString());
        // Logging in with a password proves the user has one: no profile step.
        assertTrue(UserManager.getInstance().getCurrentUser().isHasPwd());
        Intent next = started(MainTabActivity.class);
        assertNotNull(next);
        // FLAG_ACTIVITY_CLEAR_TASK makes the main screen replace the existing task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void badPhoneShortPasswordWrongCodeAndRefusedChatAreShown() {
        final LoginAuthcodeAndPwdActivity a = open();
        // The same eleven-digit number the forget screen refuses is refused here too, before any
        // request.
        type(a, R.id.et_input_num, "12345678901");
        tap(a.findViewById(R.id.tv_get_code));
        assertEquals(a.getString(R.string.tips_phone_format_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("GET", "/1/common/authCode"));

        tap(a.findViewById(R.id.account_login_layout));
        type(a, R.id.pwd_input_account, "13800138000");
        type(a, R.id.pwd_input_password, "12345");
        assertFalse(a.findViewById(R.id.account_submit_btn).isEnabled());

        AppTestSupport.answer(dir, "POST", "/1/customer/login", 400, "{\"code\":1001,\"msg\":\"验证码错误\"}");
        // Switches back to SMS-code mode and fills its fields for the refused submit.
        tap(a.findViewById(R.id.phone_login_layout));
        type(a, R.id.et_input_num, "13800138000");
        type(a, R.id.et_input_authcode, "000000");
        tap(a.findViewById(R.id.phone_submit_btn));
        AppTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves no one signed in.
        assertFalse(UserManager.getInstance().hasLoginUser());

        // The server accepts the code but the chat service refuses the account: no one stays signed in.
        new File(dir, "POST/1/customer/login.400.json").delete();
        // Answers are stored as files named method/path.status.json, so the 400 file is deleted
        // first and the 200 answer is then the only one for the path. This answer has an empty
        // imUserName.
        AppTestSupport.answer(dir, "POST", "/1/customer/login", 200,
                "{\"_id\":\"u1\",\"im\":{\"imUserName\":\"\",\"imPwd\":\"p\"}}");
        tap(a.findViewById(R.id.phone_submit_btn));
        // Even after the server accepts, the failed chat sign-in leaves the user signed out and
        // the screen open.
        AppTestSupport.idleUntil(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().hasLoginUser());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pictureCaptchaMustMatchBeforeTheSmsIsSent() {
        // The first code request demands a picture with text "AbCd", and each refreshed picture
        // comes with "XyZw".
        AppTestSupport.answer(dir, "GET", "/1/common/authCode", 200,
                "{\"is_need_pic\":true,\"pic\":\"p1.png\",\"pic_text\":\"AbCd\"}");
        AppTestSupport.answer(dir, "GET", "/1/common/new_pic_code", 200,
                "{\"is_need_pic\":true,\"pic\":\"p2.png\",\"pic_text\":\"XyZw\"}");
        final LoginAuthcodeAndPwdActivity a = open();
        type(a, R.id.et_input_num, "13800138000");
        tap(a.findViewById(R.id.tv_get_code));
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        ((EditText) dialog.findViewById(R.id.input_edit)).setText("abcx");
        tap(dialog.findViewById(R.id.confirm_btn));
        // This is checked right after the tap, with no wait for the server, and the wrong entry
        // also triggers a new picture request.
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil(() -> server.last("GET", "/1/common/new_pic_code") != null);

        // The retry's code request is answered without a captcha.
        AppTestSupport.answer(dir, "GET", "/1/common/authCode", 200, "{\"is_need_pic\":false}");
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("xyzw");
        // The lowercase "xyzw" is accepted against "XyZw", so the captcha match ignores case.
        tap(dialog.findViewById(R.id.confirm_btn));
        final TextView getCode = (TextView) a.findViewById(R.id.tv_get_code);
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        AppTestSupport.idleUntil(() -> getCode.getText().toString().endsWith("秒后重发"));
        // Once the picture is passed, the code request carries is_pic_authed=true.
        assertTrue(server.last("GET", "/1/common/authCode").query.contains("is_pic_authed=true"));
    }

    @Test
    public void thirdPartySignInThatIsCancelledSaysSo() {
        final LoginAuthcodeAndPwdActivity a = open();
        tap(a.findViewById(R.id.weixin_login));
        AppTestSupport.idleUntil(() -> "取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel toast appears, no third-party login request is sent, and the screen stays
        // open.
        assertNull(server.last("POST", "/1/third/login"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theCodeOfAnArrivingSmsIsFilledIn() {
        // The phone's SMS store holds the new message (a device feature, stood in for here).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // Every query on the "sms" authority returns the same one-row cursor, whatever its
        // selection.
        ShadowContentResolver.registerProviderInternal("sms", new ReadOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{"body", "address", "person"});
                // The message body contains the six-digit code 482913, which the app must pull out
                // of it.
                c.addRow(new Object[]{"您的验证码是482913，10分钟内有效", "10690000", null});
                return c;
            }
        });
        final LoginAuthcodeAndPwdActivity a = open();
        // The change notice on the inbox URI makes the app query the SMS store again and fill in
        // the code field.
        a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        final EditText code = (EditText) a.findViewById(R.id.et_input_authcode);
        AppTestSupport.idleUntil(() -> "482913".equals(code.getText().toString()));
    }
}
