/*
 * Checks the "me" tab for a signed-in user and for a guest, and checks the API environment button.
 * Tests share openMe, which builds MainTabActivity and switches to the tab, and tapRow, which taps
 * a row and asserts which activity it would start. The environment test relies on the stored API
 * type surviving the simulated process kill, and on APIConstant computing its hosts when the class
 * initialises.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.FansCountEvent;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.chat.ChatActivity;
import com.lorriza.docchat.c.ui.collect.FavoritesActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.extension.CustomerActivity;
import com.lorriza.docchat.c.ui.jsview.CommonWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** J59 the "me" tab and invite friends; J58 the API environment buttons. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * The ten-digit hotline is expected as 950-1234-567, grouped 3-4-3. A celebrity status of 200
     * goes with the big_vip badge being visible.
     */
    static final String USER = "{\"_id\":\"u1\",\"sessionToken\":\"tok1\",\"name\":\"张三\",\"docChatNum\":\"9501234567\","
            + "\"celebrity\":{\"status\":200}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Signing in or out must happen before this, since the tab reads the current user when it is
     * built.
     */
    static MainTabActivity openMe() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.tab_me));
        return main;
    }

    /**
     * Returns the recorded intent so callers can check its extras. It fails if the row started
     * nothing, because nextScreen would then return null.
     */
    private static Intent tapRow(MainTabActivity main, int id, Class<?> next) {
        AppTestSupport.tap(main.findViewById(id));
        Intent intent = AppTestSupport.nextScreen(main);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void meTabShowsTheUserAndItsRowsOpenTheirScreens() {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        MainTabActivity main = openMe();
        String text = AppTestSupport.screenText(main);
        assertTrue(text, text.contains("张三") && text.contains("我的热线：950-1234-567"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.big_vip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.unlogin_tv).getVisibility());

        // Invite friends opens the invitation page, which closes on back.
        Intent invite = tapRow(main, R.id.invitation, CommonWebActivity.class);
        // The invitation page gets its address from APIConstant and is told to finish on back.
        assertEquals(APIConstant.GET_INVITATION_FRIEND, invite.getStringExtra("url"));
        assertTrue(invite.getBooleanExtra("backFinish", false));
        // The profile row opens the doctor card with the signed-in user's own _id, u1.
        assertEquals("u1", tapRow(main, R.id.my_info, DoctorInfoNewActivity.class).getStringExtra("userId"));
        tapRow(main, R.id.my_fav, FavoritesActivity.class);
        tapRow(main, R.id.customer_layout, CustomerActivity.class);
        tapRow(main, R.id.chat, ChatActivity.class);

        // New fans pushed in show on the page.
        FansCountEvent fans = new FansCountEvent();
        // Posting on the default EventBus updates the tab straight away, with no idling. A count
        // of 2 renders as "2位新粉丝", and 0 hides the label.
        fans.setFansCount(2);
        EventBus.getDefault().post(fans);
        TextView newFans = (TextView) main.findViewById(R.id.new_fans);
        assertEquals(View.VISIBLE, newFans.getVisibility());
        assertEquals("2位新粉丝", newFans.getText().toString());
        fans.setFansCount(0);
        EventBus.getDefault().post(fans);
        assertEquals(View.GONE, newFans.getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInByEveryRow() {
        AppTestSupport.server(data.getRoot());
        // With no current user, every row below leads to the login screen instead of its own page.
        UserManager.getInstance().logout();
        MainTabActivity main = openMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
        // The unlogin_tv prompt is included, so the prompt and the rows all behave alike and all
        // ask login to show a back button.
        for (int id : new int[]{R.id.invitation, R.id.wallet, R.id.setting, R.id.unlogin_tv}) {
            assertTrue(tapRow(main, id, LoginAuthcodeAndPwdActivity.class).getBooleanExtra("isShowBack", false));
        }
    }

    @Test
    public void environmentButtonStoresTheChoiceSignsOutAndEndsTheApp() throws Exception {
        AppTestSupport.server(data.getRoot());
        AppTestSupport.signIn(USER);
        // Starting from type 1 makes the tap below move it to 2, which is what is asserted.
        SharedPreferencesManager.getInstance().setApiType(1);
        MainTabActivity main = openMe();
        // Before the tap the button must not already be painted opaque red, 0xffff0000 in ARGB.
        assertFalse(main.findViewById(R.id.ceshi).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) main.findViewById(R.id.ceshi).getBackground()).getColor() == 0xffff0000);

        AppTestSupport.tap(main.findViewById(R.id.ceshi));
        // One tap stores the new type, clears the user, stops push and kills the process, all
        // checked here.
        assertEquals(2, SharedPreferencesManager.getInstance().getApiType());
        assertNull(UserManager.getInstance().getCurrentUser());
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // On the next start the chosen environment is marked, and the app's hosts, loaded afresh, are the test ones.
        MainTabActivity again = openMe();
        // The rebuilt tab reads the stored type and paints the chosen button red.
        assertEquals(0xffff0000, ((ColorDrawable) again.findViewById(R.id.ceshi).getBackground()).getColor());
        // The already-loaded APIConstant keeps the values from its first initialisation. Defining
        // the same bytes again in a child loader creates a separate class whose static initialiser
        // runs again and reads the stored type, as a restarted process would.
        Class<?> restarted = new ClassLoader(APIConstant.class.getClassLoader()) {
            Class<?> loadAfresh() throws java.io.IOException {
                byte[] b = getParent().getResourceAsStream(APIConstant.class.getName().replace('.', '/') + ".class").readAllBytes();
                return defineClass(APIConstant.class.getName(), b, 0, b.length);
            }
        }.loadAfresh();
        // The fresh class's hosts must reflect type 2.
        assertEquals("https://api.pre.service.example/1/common/cdn", restarted.getField("GET_CDN_URL").get(null));
        assertEquals("https://web.pre.service.example", restarted.getField("WEB_ZLY_URL").get(null));
    }
}
