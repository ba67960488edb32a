/*
 * Exercises the settings screen end to end against a fake server: logout, and the online switch on
 * success, on a server error and on an expired session. It also covers the failure listener's
 * handling of an invalid token, the password and contact rows, and the title bar. Each test makes
 * a fresh server in a temporary folder, registers canned answers by method and path, signs in
 * SettingScreens.USER and opens the screen through the main tab or directly. Dialogs are read with
 * dialogMessage and tapped with SettingScreens.tapDialog. Results are checked on the server's last
 * request, the toast, UserManager and the next started intent.
 */
package com.lorriza.docchat.c.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.ToLoadAsyncTaskListener;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.ChangePasswordActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.LoginInputPhoneActivity;
import com.lorriza.docchat.c.ui.account.SetPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 log out (and a session that expires), J8 settings: its rows and the online switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void logoutSignsOutAndRestartsTheMainScreen() throws Exception {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // Only logout is answered, and its body must carry u1, the _id from USER.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/logout", 200, "{}");
        AppTestSupport.signIn(SettingScreens.USER);
        SettingActivity settings = SettingScreens.openSettings();

        settings.findViewById(R.id.logout).performClick();
        SettingScreens.idle();
        assertEquals("确定退出当前账号吗？", dialogMessage());
        // button1 confirms; the user is already cleared when the tap and idle return, while the
        // logout request is only polled for afterwards, so signing out does not wait on it.
        SettingScreens.tapDialog(R.id.button1);

        assertNull(UserManager.getInstance().getCurrentUser());
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/logout") != null);
        assertTrue(server.last("PUT", "/1/customer/logout").body.contains("\"userId\":\"u1\""));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        // The two flags together start MainTabActivity as a new task that replaces the whole
        // stack, settings included.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // The restarted main screen's "me" tab asks the user to log in again.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, restart).setup().get();
        // The restarted main screen, built from that intent, shows its me tab in the signed-out
        // state.
        main.findViewById(R.id.tab_me).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void onlineSwitchSendsTheNewStateAndShowsIt() throws Exception {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/switchOnline", 200, "{}");
        AppTestSupport.signIn(SettingScreens.USER);
        final SettingActivity settings = SettingScreens.openSettings();
        final TextView status = (TextView) settings.findViewById(R.id.status);
        // USER's doctorRef has isOnline false, so the status starts on the offline text.
        assertEquals("离线", status.getText().toString());
        assertTrue(AppTestSupport.screenText(settings).contains("当前版本：6.1.1"));

        // The switch asks for confirmation first; nothing is sent until button1 is tapped.
        settings.findViewById(R.id.status_switch).performClick();
        SettingScreens.idle();
        assertEquals("上线后即可接听来电，确定上线吗？", dialogMessage());
        SettingScreens.tapDialog(R.id.button1);

        // The status text changes only once the PUT answer is handled, hence the polling.
        AppTestSupport.idleUntil(() -> "在线".equals(status.getText().toString()));
        String body = server.last("PUT", "/1/customer/switchOnline").body;
        // The id sent is the doctor's d1 from doctorRef, not the user's u1, together with the new
        // state true.
        assertTrue(body, body.contains("\"userId\":\"d1\"") && body.contains("\"isOnline\":true"));
        assertTrue(settings.findViewById(R.id.status_switch).isSelected());
        assertEquals("已上线", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
    }

    @Test
    public void serverErrorOnSwitchShowsItsMessageAndKeepsTheState() {
        // HTTPfailTime is a static on MyApplication; setting it to 0 keeps this test from
        // depending on a value left by earlier code in the process.
        MyApplication.HTTPfailTime = 0;
        AppTestSupport.server(data.getRoot());
        // A 500 whose JSON msg becomes the toast; 1301 is not the invalid-token code, so the user
        // stays signed in.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/switchOnline", 500,
                "{\"code\":1301,\"msg\":\"切换失败，请稍后重试\"}");
        AppTestSupport.signIn(SettingScreens.USER);
        // Built directly, without the main tab, because only this screen is needed.
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.status_switch).performClick();
        SettingScreens.idle();
        SettingScreens.tapDialog(R.id.button1);

        AppTestSupport.idleUntil(() -> "切换失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // On failure, the status text, the stored online flag and the task stay as they were, and
        // no screen is started.
        assertEquals("离线", ((TextView) settings.findViewById(R.id.status)).getText().toString());
        assertFalse(UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void expiredSessionAnswerLogsOutAndOpensLogin() {
        MyApplication.HTTPfailTime = 0;
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(SettingScreens.USER);
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Another error first (the switch has no answer: 404); the expiry right after it still counts.
        settings.findViewById(R.id.status_switch).performClick();
        SettingScreens.idle();
        SettingScreens.tapDialog(R.id.button1);
        // Waiting for any toast makes sure the first request, which has no answer, has finished
        // before the 401 answer is registered.
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // From here on the switch path answers 401 with the expiry body.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/switchOnline", 401,
                "{\"code\":4002,\"msg\":\"登录已过期，请重新登录\"}");
        settings.findViewById(R.id.status_switch).performClick();
        SettingScreens.idle();
        SettingScreens.tapDialog(R.id.button1);

        // Expiry clears the user and opens the code-and-password login as a new task. It shows the
        // server's msg and still sends a logout request.
        AppTestSupport.idleUntil(() -> UserManager.getInstance().getCurrentUser() == null);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginAuthcodeAndPwdActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil(() -> server.last("PUT", "/1/customer/logout") != null);
    }

    @Test
    public void phoneLoginListenerSendsOnlyAnExpiredSessionToPhoneLogin() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(SettingScreens.USER);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A listener with an empty onSuccess exercises only the failure handling inherited from
        // ToLoadAsyncTaskListener, without any request.
        ToLoadAsyncTaskListener<JsonElement> listener = new ToLoadAsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
            }
        };

        // Any other code, here 1301, leaves the user signed in, starts nothing and keeps the
        // screen open.
        listener.onFailure(new FailureBean(1301, "忙"), screen);
        assertTrue(UserManager.getInstance().hasLoginUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // FailureBean.ERROR_TOKEN_INVALID signs out, starts LoginInputPhoneActivity and finishes
        // the passed activity. The switch path above opens LoginAuthcodeAndPwdActivity instead.
        listener.onFailure(new FailureBean(FailureBean.ERROR_TOKEN_INVALID, "登录已过期"), screen);
        assertNull(UserManager.getInstance().getCurrentUser());
        assertEquals(LoginInputPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordRowFollowsTheUserAndCallUsDialsTheUsersNumber() {
        AppTestSupport.server(data.getRoot());
        // The string replace sets hasPwd to false and adds a contactUs number, so the first tap on
        // the password row goes to setting a password.
        AppTestSupport.signIn(SettingScreens.USER.replace("\"hasPwd\":true", "\"hasPwd\":false,\"contactUs\":\"400-123-4567\""));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        SettingScreens.tapStarts(settings, R.id.tv_set_change_pwd, SetPasswordActivity.class);
        // Flipping the state on the live UserManager, without reopening the screen, sends the same
        // row to changing the password, so the row reads the state when tapped.
        UserManager.getInstance().setHasPwdState(true);
        SettingScreens.tapStarts(settings, R.id.tv_set_change_pwd, ChangePasswordActivity.class);

        settings.findViewById(R.id.contact_call_us).performClick();
        SettingScreens.idle();
        // The call dialog shows the number exactly as given, dashes included.
        assertEquals("400-123-4567", dialogMessage());
        // CALL_PHONE is granted after the dialog opens and before the confirm tap, which is when
        // the call is started.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SettingScreens.tapDialog(R.id.button1);
        // The call intent is looked for on the application's shadow, not the activity's.
        Intent call = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dashes are dropped from the tel: URI, so 400-123-4567 becomes tel:4001234567.
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void titleBarStaysOpaqueAfterTheHomeTabFadedItsOwnBar() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(SettingScreens.USER);
        SettingActivity settings = SettingScreens.openSettings();

        // 255 is full opacity: opening settings after the main tab leaves this bar's background
        // unfaded.
        assertEquals(255, settings.findViewById(R.id.top_bar_base).getBackground().getAlpha());
    }

    /**
     * Reads the message view of the most recent dialog so a test can tell which confirmation is on
     * screen.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }
}
