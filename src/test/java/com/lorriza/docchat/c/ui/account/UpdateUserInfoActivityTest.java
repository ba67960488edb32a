/*
 * Covers the profile screen that a first login opens and the recommend screen that follows it.
 * setUp signs a user in and builds UpdateUserInfoActivity. The tests fill in name, gender and
 * password, submit, and check both the initUserInfo request and the updated UserManager user. The
 * recommend screen is built from the intent the profile screen started; it lists the recommended
 * users and posts the ticked ids to follow_users before it opens the main screen, and an empty
 * list skips straight to the main screen.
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

import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5: a first login completes the profile, then follows recommended users. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ApiServer server;
    private UpdateUserInfoActivity u;

    @Before
    public void setUp() {
        dir = tmp.getRoot();
        server = AppTestSupport.server(dir);
        AccountTestSupport.signOut();
        // Signing out first clears any earlier user; the user signed in here supplies the session
        // token asserted later, since the profile answer carries none.
        AppTestSupport.signIn(AccountTestSupport.user(false));
        // As the login code starts it for a user with no password.
        u = Robolectric.buildActivity(UpdateUserInfoActivity.class,
                UpdateUserInfoActivity.getStartIntent(RuntimeEnvironment.getApplication(), null, null, null)).setup().get();
    }

    /**
     * Sets the text of an EditText on the profile screen, found by id.
     */
    private void type(int id, String text) {
        ((EditText) u.findViewById(id)).setText(text);
    }

    @Test
    public void profileIsCompletedThenTheTickedUsersAreFollowed() {
        // The profile answer has no session token, so the existing token must survive the update.
        AppTestSupport.answer(dir, "PUT", "/1/customer/initUserInfo", 200,
                "{\"_id\":\"u1\",\"name\":\"小李\",\"sex\":\"女\",\"hasPwd\":true}");
        AppTestSupport.answer(dir, "GET", "/1/common/Init_user_recommend", 200,
                "{\"items\":[{\"userId\":\"d1\",\"name\":\"王医生\",\"profile\":\"心内科\"},"
                        + "{\"userId\":\"d2\",\"name\":\"张医生\",\"profile\":\"儿科\"}]}");
        AppTestSupport.answer(dir, "POST", "/1/common/follow_users", 200, "{}");
        type(R.id.name, "小李");
        tap(u.findViewById(R.id.sex_layout));
        // Gender is chosen in a dialog; picking woman sends 女.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.woman));
        type(R.id.et_input_pwd, "secret1");
        tap(u.findViewById(R.id.submit));
        // The screen finishing marks the profile as saved.
        AppTestSupport.idleUntil(u::isFinishing);
        JsonObject sent = body(server, "PUT", "/1/customer/initUserInfo");
        assertEquals("小李", sent.get("name").getAsString());
        assertEquals("女", sent.get("sex").getAsString());
        // The password goes out as MD5Utils.md5 of the typed text, as in password login.
        assertEquals(MD5Utils.md5("secret1"), sent.get("password").getAsString());
        assertEquals("小李", UserManager.getInstance().getCurrentUser().getName());
        // t1 is the token of the user signed in by setUp, kept after the profile update.
        assertEquals("t1", UserManager.getInstance().getUserSessionToken());

        // Built from the intent the profile screen started, which shows that the recommend screen
        // follows the profile step.
        final RecommendAttentionActivity r = Robolectric.buildActivity(RecommendAttentionActivity.class,
                started(RecommendAttentionActivity.class)).setup().get();
        final ListView list = (ListView) r.findViewById(R.id.list_view);
        // Rows appear only after the recommend request returns, so the test idles until both are
        // laid out.
        AppTestSupport.idleUntil(() -> list.getChildCount() == 2);
        // Each row shows a name with its profile text on the line below.
        assertTrue(AppTestSupport.screenText(r).contains("王医生\n心内科\n"));
        assertTrue(AppTestSupport.screenText(r).contains("张医生\n儿科\n"));
        // Everyone starts ticked; the user unticks the second one.
        tap(list.getChildAt(1).findViewById(R.id.checkbox));
        tap(r.findViewById(R.id.submit));
        AppTestSupport.idleUntil(r::isFinishing);
        // Only d1 is sent, as this exact JSON body, because d2 was unticked.
        assertEquals("{\"fav_users\":[\"d1\"]}", server.last("POST", "/1/common/follow_users").body);
        assertNotNull(started(MainTabActivity.class));
    }

    @Test
    public void missingNameGenderOrShortPasswordIsRefusedBeforeSending() {
        // The checks run in order: name, then gender, then password length, and each submit shows
        // only the first check that fails.
        tap(u.findViewById(R.id.submit));
        assertEquals(u.getString(R.string.modify_name_hint), ShadowToast.getTextOfLatestToast());
        type(R.id.name, "小李");
        tap(u.findViewById(R.id.submit));
        assertEquals(u.getString(R.string.modify_sex_hint), ShadowToast.getTextOfLatestToast());
        tap(u.findViewById(R.id.sex_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.man));
        // Five characters, one fewer than the six the screen requires.
        type(R.id.et_input_pwd, "12345");
        tap(u.findViewById(R.id.submit));
        assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
        // None of the refusals sent a request, and the screen is still open.
        assertNull(server.last("PUT", "/1/customer/initUserInfo"));
        assertFalse(u.isFinishing());
    }

    @Test
    public void noRecommendedUsersGoesStraightToTheMainScreen() {
        // With an empty recommend list the screen finishes by itself and sends no follow request.
        AppTestSupport.answer(dir, "GET", "/1/common/Init_user_recommend", 200, "{\"items\":[]}");
        // Started without extras, because only its own request matters here.
        final RecommendAttentionActivity r = Robolectric.buildActivity(RecommendAttentionActivity.class).setup().get();
        AppTestSupport.idleUntil(r::isFinishing);
        assertNotNull(started(MainTabActivity.class));
        assertNull(server.last("POST", "/1/common/follow_users"));
    }
}
