/*
 * Tests the settings page's password entry. It leads to ChangePasswordActivity for a user who has
 * a password and to SetPasswordActivity for one who has none. Each test writes the server's answer
 * for PUT /1/customer/setPwdByOldPwd, opens the screen through openFromSettings, fills the fields
 * and taps confirm. It then waits for the screen to finish or for a toast, and reads the sent JSON
 * back from the server log, where each password field must equal MD5Utils.md5 of the typed text.
 */
package com.lorriza.docchat.c.ui.account;

import static com.lorriza.docchat.c.ui.account.AccountTestSupport.body;
import static com.lorriza.docchat.c.ui.account.AccountTestSupport.started;
import static com.lorriza.docchat.c.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.setting.SettingActivity;
import com.lorriza.docchat.c.utils.MD5Utils;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J6: change the login password, or set one when the user has none (from the settings page). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ApiServer server;

    @Before
    public void setUp() {
        dir = tmp.getRoot();
        // The server is started before any activity is built, so every request goes to this test's
        // folder.
        server = AppTestSupport.server(dir);
        AccountTestSupport.signOut();
    }

    /** The settings page's password entry, for a user with or without a password. */
    private <T extends Activity> T openFromSettings(boolean hasPwd, Class<T> screen) {
        // hasPwd decides which screen the settings entry starts; started() skips any other screens
        // that were started on the way.
        AppTestSupport.signIn(AccountTestSupport.user(hasPwd));
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(s.findViewById(R.id.tv_set_change_pwd));
        Intent next = started(screen);
        // Building the screen from the captured intent gives it the extras that settings passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void userWithAPasswordChangesIt() {
        AppTestSupport.answer(dir, "PUT", "/1/customer/setPwdByOldPwd", 200, "{}");
        final ChangePasswordActivity c = openFromSettings(true, ChangePasswordActivity.class);
        type(c, R.id.et_old_pwd_change, "oldpass1");
        type(c, R.id.et_new_pwd_change, "newpass1");
        tap(c.findViewById(R.id.tv_change_pwd_ok));
        // Finishing is the sign of success; idleUntil fails the test if it never happens.
        AppTestSupport.idleUntil(c::isFinishing);
        JsonObject sent = body(server, "PUT", "/1/customer/setPwdByOldPwd");
        assertEquals(MD5Utils.md5("oldpass1"), sent.get("oldPassword").getAsString());
        assertEquals(MD5Utils.md5("newpass1"), sent.get("password").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortNewPasswordCantBeSentAndAWrongOldOneShowsTheServerMessage() {
        // The 400 answer carries a msg, and the app shows that msg as its toast.
        AppTestSupport.answer(dir, "PUT", "/1/customer/setPwdByOldPwd", 400, "{\"code\":1004,\"msg\":\"原密码错误\"}");
        final ChangePasswordActivity c = openFromSettings(true, ChangePasswordActivity.class);
        type(c, R.id.et_old_pwd_change, "oldpass1");
        type(c, R.id.et_new_pwd_change, "12345");
        // Five characters keep confirm disabled and six enable it, so the shortest accepted new
        // password is six characters.
        assertFalse(c.findViewById(R.id.tv_change_pwd_ok).isEnabled());
        type(c, R.id.et_new_pwd_change, "123456");
        tap(c.findViewById(R.id.tv_change_pwd_ok));
        AppTestSupport.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open so the user can try again.
        assertFalse(c.isFinishing());
    }

    @Test
    public void userWithoutAPasswordSetsOne() {
        // Setting a first password uses the same endpoint as changing one, just without an old
        // password in the check.
        AppTestSupport.answer(dir, "PUT", "/1/customer/setPwdByOldPwd", 200, "{}");
        final SetPasswordActivity p = openFromSettings(false, SetPasswordActivity.class);
        tap(p.findViewById(R.id.set_pwd_ok));
        // An empty field and then a 5-character one each get their own toast, and neither sends a
        // request, as the assertNull below confirms.
        assertEquals(p.getString(R.string.set_password_empty), ShadowToast.getTextOfLatestToast());
        type(p, R.id.set_pwd_new, "12345");
        tap(p.findViewById(R.id.set_pwd_ok));
        assertEquals(p.getString(R.string.set_password_short), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("PUT", "/1/customer/setPwdByOldPwd"));

        type(p, R.id.set_pwd_new, "newpass1");
        tap(p.findViewById(R.id.set_pwd_ok));
        AppTestSupport.idleUntil(p::isFinishing);
        assertEquals(MD5Utils.md5("newpass1"), body(server, "PUT", "/1/customer/setPwdByOldPwd").get("password").getAsString());
        // After success the local user is marked as having a password, without signing in again.
        assertTrue(UserManager.getInstance().getCurrentUser().isHasPwd());
        assertEquals(p.getString(R.string.set_password_suc), ShadowToast.getTextOfLatestToast());
    }
}
